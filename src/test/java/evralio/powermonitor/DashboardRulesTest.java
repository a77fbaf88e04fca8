package evralio.powermonitor;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;

import com.github.mikephil.charting.charts.Chart;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import evralio.powermonitor.activity.HomeActivity;
import evralio.powermonitor.fragment.tabindex.DemandFragment;
import evralio.powermonitor.fragment.tabindex.ElecAmountFragment;
import evralio.powermonitor.fragment.tabindex.ElecCurrentFragment;
import evralio.powermonitor.fragment.tabindex.PowerFragment;
import evralio.powermonitor.fragment.tabindex.SummaryFragment;

import static evralio.powermonitor.DashboardTest.page;
import static evralio.powermonitor.DashboardTest.points;
import static evralio.powermonitor.DashboardTest.text;
import static evralio.powermonitor.DashboardTest.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;

/** What the dashboard pages rest on: one point only where a page needs one, and a login first. */
@RunWith(RobolectricTestRunner.class)
public class DashboardRulesTest extends AppHarness {

    @Override
    protected String readings() {
        return "point,time,P,E,pf,Ia,Ib,Ic,Ua,Ub,Uc\n1,0 00:00,100,10,0.95,10,11,12,220,221,222\n";
    }

    @Test
    public void onePointPagesRefuseSeveralPoints() {
        HomeActivity home = login("13800000000", "123456");
        waitText(page(home, 0, SummaryFragment.class), R.id.tv_summary_exponent, "100");
        Object[][] pages = {{3, PowerFragment.class, R.id.linechart_load_day}, {4, DemandFragment.class, R.id.linechart_year},
                {5, ElecCurrentFragment.class, R.id.linechart_current_a}};
        for (Object[] p : pages) {
            ShadowToast.reset();
            @SuppressWarnings("unchecked")
            View page = page(home, (Integer) p[0], (Class<? extends Fragment>) p[1]);
            waitFor(() -> "请选择单个测点".equals(toast()));
            assertNull(((Chart<?>) page.findViewById((Integer) p[2])).getData());
            assertFalse(((SmartRefreshLayout) page.findViewById(R.id.refreshLayout)).isRefreshing());
        }
    }

    @Test
    public void loggedOutPagesAskForALoginAndTheToolbarIconLogsIn() {
        HomeActivity home = start(HomeActivity.class, intent(HomeActivity.class)).get();
        View summary = page(home, 0, SummaryFragment.class);
        waitFor(() -> "请先登录！".equals(toast()));
        ShadowToast.reset();
        View energy = page(home, 1, ElecAmountFragment.class);
        waitFor(() -> "请先登录！".equals(toast()));
        assertEquals("", text(summary, R.id.tv_summary_exponent));

        click(home.getWindow().getDecorView(), R.id.icon_toolbar_custom);
        Dialog login = ShadowDialog.getLatestDialog();
        View form = login.getWindow().getDecorView();
        ((android.widget.EditText) form.findViewById(R.id.et_account)).setText("13800000000");
        ((android.widget.EditText) form.findViewById(R.id.et_password)).setText("123456");
        click(form, R.id.btn_login);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.all) != null);
        Dialog chooser = ShadowDialog.getLatestDialog();
        View root = chooser.getWindow().getDecorView();
        assertEquals("全部测点(0/3)", text(root, R.id.all));
        click(root, R.id.checkbox);
        assertEquals("全部测点(3/3)", text(root, R.id.all));
        click(root, R.id.submit);
        waitText(energy, R.id.tv_elecamount_elecall, "10千瓦时");
        page(home, 0, SummaryFragment.class);
        waitText(summary, R.id.tv_summary_exponent, "100");
    }
}

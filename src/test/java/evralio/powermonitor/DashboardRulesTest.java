/*
 * Checks the dashboard's guards: single-point pages with several points chosen, pages opened
 * before any login and a login from the toolbar icon, answers that arrive after their page or Home
 * is gone, a refused points query and an app-wide broadcast. The seed readings hold one row for
 * point 1, so the expected figures are 100 for load and 10 for energy. answer() swaps a stub
 * server handler through its private map, and hold() blocks one call on a latch, so a test can
 * tear the screen down mid-call, release the call and then let landed() deliver the late answer
 * while this test is still running.
 */
package evralio.powermonitor;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.github.mikephil.charting.charts.Chart;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import evralio.powermonitor.activity.HomeActivity;
import evralio.powermonitor.base.Constants;
import evralio.powermonitor.fragment.tabindex.DemandFragment;
import evralio.powermonitor.fragment.tabindex.ElecAmountFragment;
import evralio.powermonitor.fragment.tabindex.ElecCurrentFragment;
import evralio.powermonitor.fragment.tabindex.LoadFragment;
import evralio.powermonitor.fragment.tabindex.PowerFragment;
import evralio.powermonitor.fragment.tabindex.SummaryFragment;
import evralio.powermonitor.util.DataSharedPreferences;
import stubserver.StubServer;

import static evralio.powermonitor.DashboardTest.page;
import static evralio.powermonitor.DashboardTest.points;
import static evralio.powermonitor.DashboardTest.text;
import static evralio.powermonitor.DashboardTest.tick;
import static evralio.powermonitor.DashboardTest.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;

/**
 * What the dashboard pages rest on: one point only where a page needs one, and a login first; answers that land
 * after their screen is gone change nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardRulesTest extends AppHarness {

    @Override
    protected String readings() {
        // One reading of point 1 at day offset 0, 00:00; its P of 100 and E of 10 are the figures
        // the summary and energy pages show below.
        return "point,time,P,E,pf,Ia,Ib,Ic,Ua,Ub,Uc\n1,0 00:00,100,10,0.95,10,11,12,220,221,222\n";
    }

    @Test
    public void onePointPagesRefuseSeveralPoints() {
        // A login leaves all three points chosen, so pages 3 to 5, which each take a single point,
        // must refuse with a toast and draw nothing.
        HomeActivity home = login("13800000000", "123456");
        waitText(page(home, 0, SummaryFragment.class), R.id.tv_summary_exponent, "100");
        Object[][] pages = {{3, PowerFragment.class, R.id.linechart_load_day}, {4, DemandFragment.class, R.id.linechart_year},
                {5, ElecCurrentFragment.class, R.id.linechart_current_a}};
        for (Object[] p : pages) {
            // Clearing the last toast makes the wait below match this page's toast and not the one
            // left by the page before.
            ShadowToast.reset();
            @SuppressWarnings("unchecked")
            View page = page(home, (Integer) p[0], (Class<? extends Fragment>) p[1]);
            waitFor(() -> "请选择单个测点".equals(toast()));
            // Null chart data means nothing was drawn, and the refresh layout must not be left
            // spinning after the refusal.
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
        // Without a login the summary figure stays empty.
        assertEquals("", text(summary, R.id.tv_summary_exponent));

        click(logInForm(home.getWindow().getDecorView()), R.id.btn_login);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.all) != null);
        Dialog chooser = ShadowDialog.getLatestDialog();
        View root = chooser.getWindow().getDecorView();
        // The chooser opens with no point ticked (0 of 3); the checkbox ticks all three, and
        // submit loads both pages that already exist, the summary again once it is shown.
        assertEquals("全部测点(0/3)", text(root, R.id.all));
        click(root, R.id.checkbox);
        assertEquals("全部测点(3/3)", text(root, R.id.all));
        click(root, R.id.submit);
        waitText(energy, R.id.tv_elecamount_elecall, "10千瓦时");
        page(home, 0, SummaryFragment.class);
        waitText(summary, R.id.tv_summary_exponent, "100");
    }

    /** Has the stand-in answer this API with the handler instead (null: with its own again). */
    @SuppressWarnings("unchecked")
    void answer(String api, StubServer.Handler handler) throws Exception {
        // StubServer keeps its handlers in the private map "open", keyed by the API path without
        // Constants.SERVER_HOST, so the prefix is cut off the full URL before the put.
        Field open = StubServer.class.getDeclaredField("open");
        open.setAccessible(true);
        ((Map<String, StubServer.Handler>) open.get(server)).put(api.substring(Constants.SERVER_HOST.length()), handler);
    }

    /**
     * Holds this API's call (the count drops to 1 when it is in) until a second countDown (10 s at most); it then
     * fails (HTTP 500), and later calls get their own answers.
     */
    CountDownLatch hold(String api) throws Exception {
        // The latch starts at 2: the handler's own countDown brings it to 1, which tells the test
        // the call has arrived, and the test's countDown releases it; the 10-second await cap ends
        // the call even if the test never counts down.
        CountDownLatch gate = new CountDownLatch(2);
        answer(api, req -> {
            gate.countDown();
            gate.await(10, TimeUnit.SECONDS);
            // The handler removes itself before failing, so later calls to this API get the
            // server's own answer.
            answer(api, null);
            throw new IllegalStateException("held");
        });
        return gate;
    }

    @Test
    public void answersLandingAfterAPageIsGoneAreDropped() throws Exception {
        HomeActivity home = login("13800000000", "123456");
        waitText(page(home, 0, SummaryFragment.class), R.id.tv_summary_exponent, "100");
        Dialog dialog = points(home);
        // Unticking points 2 and 3 leaves only point 1, so pages 3 to 5 send their calls instead
        // of refusing.
        tick(dialog, 1, 2);
        click(dialog.getWindow().getDecorView(), R.id.submit);
        ViewPager pager = home.findViewById(R.id.viewpager);
        // Each row is a page position, its fragment and the API it calls when shown; the demand
        // page appears twice because it makes a year call and a month call, and each is held in
        // turn.
        Object[][] pages = {{0, SummaryFragment.class, Constants.API_COLLECTDATA},
                {1, ElecAmountFragment.class, Constants.API_GETMONTHDATALIST}, {2, LoadFragment.class, Constants.API_LOAD_MONTHDATA},
                {3, PowerFragment.class, Constants.API_POWER_DAY}, {4, DemandFragment.class, Constants.API_DEMAND_YEAR},
                {4, DemandFragment.class, Constants.API_DEMAND_MONTH}, {5, ElecCurrentFragment.class, Constants.API_CURRENT}};
        for (Object[] p : pages) {
            // Pages 0 to 2 are left for page 5 and pages 3 to 5 for page 0, far enough that the
            // target page's view goes away; for example page 1 uses away = 5.
            int away = (Integer) p[0] < 3 ? 5 : 0;
            pager.setCurrentItem(away, false);
            idle(500);
            // Draining every call before hold() means only the call made by showing the page again
            // is caught.
            landed();
            CountDownLatch gate = hold((String) p[2]);
            @SuppressWarnings("unchecked")
            View page = page(home, (Integer) p[0], (Class<? extends Fragment>) p[1]);
            waitFor(() -> gate.getCount() == 1);
            pager.setCurrentItem(away, false);
            // A null parent proves the page's view was detached while its call is still blocked;
            // the released failure then lands afterwards, and landed() makes its callback run
            // inside this test.
            assertNull(page.getParent());
            gate.countDown();
            landed();
        }
    }

    @Test
    public void aRefusedPointQueryStillBuildsTheDashboard() throws Exception {
        // StubServer.Fail makes the points query come back refused with a message; the dashboard
        // must still get its adapter and toast about having no points.
        answer(Constants.API_DEVICES_POINT, req -> {
            throw new StubServer.Fail("无权查看");
        });
        ViewPager pager = login("13800000000", "123456").findViewById(R.id.viewpager);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals("暂无测点信息", toast());
    }

    @Test
    public void aPointsAnswerLandingAfterTheDashboardIsGoneIsDropped() throws Exception {
        ActivityController<HomeActivity> home = start(HomeActivity.class, intent(HomeActivity.class));
        CountDownLatch gate = hold(Constants.API_DEVICES_POINT);
        // newIntent hands the login to the running Home, which starts the points query that hold()
        // blocks; Home is destroyed before the answer is released.
        loginAgain(home, "13800000000", "123456");
        waitFor(() -> gate.getCount() == 1);
        home.pause().stop().destroy();
        gate.countDown();
        landed();
    }

    @Test
    public void aLoginAnswerLandingAfterTheDashboardIsGoneIsDropped() throws Exception {
        ActivityController<HomeActivity> controller = start(HomeActivity.class, intent(HomeActivity.class));
        View home = controller.get().getWindow().getDecorView();
        // the first login loads the points behind the loading dialog, then opens the chooser
        click(logInForm(home), R.id.btn_login);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.all) != null);
        // The mine tab's tv_more opens the login form a second time; only this second login call
        // is held.
        click(home, R.id.relative_mine);
        click(home, R.id.tv_more);
        View form = logInForm(home);
        CountDownLatch gate = hold(Constants.API_LOGIN);
        click(form, R.id.btn_login);
        waitFor(() -> gate.getCount() == 1);
        controller.pause().stop().destroy();
        gate.countDown();
        landed();
    }

    /** Opens the login dialog from the toolbar icon and fills in the seed account. */
    static View logInForm(View home) {
        // The toolbar icon opens the login dialog, taken as the latest dialog.
        click(home, R.id.icon_toolbar_custom);
        View form = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) form.findViewById(R.id.et_account)).setText("13800000000");
        ((EditText) form.findViewById(R.id.et_password)).setText("123456");
        return form;
    }

    @Test
    public void anAppWideBroadcastDoesNotChangeTheChosenPoints() {
        HomeActivity home = login("13800000000", "123456");
        waitText(page(home, 0, SummaryFragment.class), R.id.tv_summary_exponent, "100");
        // An empty points list arriving by broadcast must leave the three cached points from the
        // login untouched; idle(100) gives any receiver time to run.
        home.sendBroadcast(new Intent("REFRESH").putExtra("DEVICE_POINTS", new ArrayList<>()));
        idle(100);
        assertEquals(3, ((List<?>) DataSharedPreferences.getObjectData("cache_device_points")).size());
    }
}

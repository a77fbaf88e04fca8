/*
 * Opens the app's launcher activity and prints what it shows, then builds HomeActivity from the
 * Intent the splash started. It can log in through the user tab, then clicks the chosen tab and
 * prints Home after about three seconds. The print overloads walk the decor view depth first and
 * write one line per visible non-empty TextView or chart, then the last toast if there is one.
 */
package evralio.powermonitor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import evralio.powermonitor.activity.HomeActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * README's start command: starts the app from the manifest's launcher under Robolectric against the stand-in
 * server, optionally logs in (-Dlaunch.account, -Dlaunch.password) and opens a bottom tab (-Dlaunch.tab 0-2),
 * then prints the screen it reached and what it shows. Not part of the test run (its name ends in no "Test").
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp extends AppHarness {

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws ClassNotFoundException {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher class is loaded by name from the manifest, and the unchecked cast to an
        // Activity class is why the method suppresses that warning.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(type, launcher).setup().get();
        print(splash);
        idle(2000);
        // getNextStartedActivity gives null if the splash has started nothing by this point.
        ActivityController<HomeActivity> controller = start(HomeActivity.class, shadowOf(splash).getNextStartedActivity());
        HomeActivity home = controller.get();
        String account = System.getProperty("launch.account");
        if (account != null) {
            // the user tab's 登录/注册 opens LoginActivity, whose login comes back to this Home
            click(home.getWindow().getDecorView(), R.id.relative_mine);
            click(home.getWindow().getDecorView(), R.id.tv_more);
            // Home is replaced by the one loginAgain returns, so the later clicks and the final
            // print use it.
            home = loginAgain(controller, account, System.getProperty("launch.password", ""));
        }
        int tab = Integer.parseInt(System.getProperty("launch.tab", "0"));
        // launch.tab indexes this array, so 2 picks R.id.relative_mine; a value outside 0-2 throws
        // ArrayIndexOutOfBoundsException.
        click(home.getWindow().getDecorView(), new int[]{R.id.relative_index, R.id.relative_store, R.id.relative_mine}[tab]);
        // Thirty rounds of idle(100) plus a real 100 ms sleep give work on other threads about
        // three seconds of wall time before the final print.
        for (int i = 0; i < 30; i++) {
            idle(100);
            sleep();
        }
        print(home);
    }

    private static void sleep() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    private static void print(Activity activity) {
        System.out.println("==== screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "");
        if (toast() != null) {
            System.out.println("==== last toast: " + toast());
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A view without a positive id prints with an empty name before the colon.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + id + ": " + ((TextView) view).getText());
        } else if (view instanceof Chart) {
            ChartData<?> data = ((Chart<?>) view).getData();
            StringBuilder line = new StringBuilder(indent + id + ": chart");
            // A chart with no data prints just "id: chart". Otherwise each data set adds its label
            // and its Y values, for example " [label: 1.0 2.5]".
            for (IDataSet<?> set : data == null ? Collections.<IDataSet<?>>emptyList() : data.getDataSets()) {
                line.append(" [").append(set.getLabel()).append(":");
                for (int i = 0; i < set.getEntryCount(); i++) {
                    line.append(" ").append(set.getEntryForIndex(i).getY());
                }
                line.append("]");
            }
            System.out.println(line);
        }
        // Children print two spaces deeper. A hidden parent returns early above, so its whole
        // subtree is skipped.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}

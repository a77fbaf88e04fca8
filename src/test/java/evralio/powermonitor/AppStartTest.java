/*
 * Drives the app's entry screens under Robolectric: the launcher intent through the splash to Home
 * and its first dashboard fragment, Home's bottom bar switching fragments and consuming the back
 * key, and MainActivity's navigation bar switching and reselecting pages. Each tap is followed by
 * idling the main looper, so fragment transactions have committed before visibility, colours or
 * reselects are checked.
 */
package evralio.powermonitor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import evralio.powermonitor.activity.HomeActivity;
import evralio.powermonitor.activity.MainActivity;
import evralio.powermonitor.activity.SplashActivity;
import evralio.powermonitor.fragment.DeviceFragment;
import evralio.powermonitor.fragment.IndexFragment;
import evralio.powermonitor.fragment.UserFragment;
import evralio.powermonitor.fragment.nav.NavigationButton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppHarness {

    @Test
    public void launcherShowsSplashThenHomeWithTheDashboard() {
        // The launch intent comes from the package manager, so the test goes through the
        // manifest's launcher entry instead of a hand-built intent for SplashActivity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertEquals("V1.0", ((TextView) splash.findViewById(R.id.tv_verison)).getText().toString());

        // Advances the main looper's clock by two seconds; the splash's delayed move to Home has
        // to fall inside that window, or isFinishing stays false.
        idle(2000);
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric only records started activities, so Home is built here from the recorded
        // intent, extras included.
        HomeActivity home = start(HomeActivity.class, next).get();
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.content);
        assertTrue(shown instanceof IndexFragment);
        assertTrue(shown.isVisible());
    }

    @Test
    public void homeBarSwitchesTabsAndBackMovesTheAppToTheBackground() {
        HomeActivity home = start(HomeActivity.class, intent(HomeActivity.class)).get();
        TextView tvStore = home.findViewById(R.id.tv_store);
        int white = home.getResources().getColor(R.color.white);

        // Selecting the store tab turns its label white and shows DeviceFragment; visible() reads
        // isVisible, so a fragment that is merely hidden counts as not visible.
        click(home.getWindow().getDecorView(), R.id.relative_store);
        assertEquals(white, tvStore.getCurrentTextColor());
        assertTrue(visible(home, DeviceFragment.class));
        assertFalse(visible(home, IndexFragment.class));

        click(home.getWindow().getDecorView(), R.id.relative_mine);
        assertTrue(visible(home, UserFragment.class));
        assertFalse(visible(home, DeviceFragment.class));
        assertEquals(home.getResources().getColor(R.color.gray), tvStore.getCurrentTextColor());

        // Back must be consumed (true) and move the task to the background without finishing Home.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(home.isFinishing());
        assertTrue(shadowOf(home).isTaskMovedToBack());
    }

    /** MainActivity, recording the reselects NavFragment hands it. */
    public static class ReselectMain extends MainActivity {
        /**
         * Stays null until NavFragment reports a reselect; super is still called so MainActivity's
         * own handling runs too.
         */
        NavigationButton reselected;

        @Override
        public void onReselect(NavigationButton navigationButton) {
            reselected = navigationButton;
            super.onReselect(navigationButton);
        }
    }

    /**
     * NATIVE graphics mode makes Robolectric measure and lay out real text, which the label bound
     * checks below depend on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void mainFrameSwitchesPagesAndPassesOnAReselect() {
        ReselectMain main = Robolectric.buildActivity(ReselectMain.class).setup().get();
        idle(0);
        Fragment first = main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertTrue(first instanceof IndexFragment);

        // Each nav button's label is its second child; it must lie inside the button and be at
        // least as tall as its laid-out text, so no label is clipped.
        for (int id : new int[]{R.id.nav_item_index, R.id.nav_item_device, R.id.nav_item_user}) {
            NavigationButton button = main.findViewById(id);
            TextView label = (TextView) button.getChildAt(1);
            assertTrue(label.getTop() >= 0 && label.getBottom() <= button.getHeight());
            assertTrue(label.getHeight() >= label.getLayout().getHeight());
        }
        NavigationButton user = main.findViewById(R.id.nav_item_user);
        LayerDrawable bar = (LayerDrawable) ((View) user.getParent()).getBackground();
        assertEquals(main.getResources().getColor(R.color.tab_bg), ((ColorDrawable) bar.getDrawable(0)).getColor());
        user.performClick();
        idle(0);
        assertTrue(user.getFragment() instanceof UserFragment);
        assertTrue(user.getFragment().isVisible());
        // The first page is hidden, not removed, so the same fragment instance stays in the
        // manager.
        assertTrue(first.isHidden());

        // A tap on a button that was not yet selected is a select, so no reselect has been
        // reported.
        assertNull(main.reselected);
        user.performClick();
        idle(0);
        assertSame(user, main.reselected);
        // The second tap on the selected button comes back as a reselect, and the fragment under
        // its class-name tag is still the same instance, so no second UserFragment was made.
        assertSame(user.getFragment(), main.getSupportFragmentManager().findFragmentByTag(UserFragment.class.getName()));
        assertTrue(user.getFragment().isVisible());
    }

    /**
     * Returns isVisible of the first fragment of the type in Home's manager and false when there
     * is none; the cast means only a HomeActivity may be passed.
     */
    private static boolean visible(Activity activity, Class<?> type) {
        for (Fragment f : ((HomeActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.isVisible();
            }
        }
        return false;
    }
}

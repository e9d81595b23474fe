/*
 * Checks the navigation drawer of the signed-in dashboard: its header text, opening it from the
 * home item, and that each of its ten items switches the current screen to the expected fragment.
 * The drawer animates only when computeScroll is called, so drawFrames steps the clock and calls
 * it repeatedly before any open or closed state is read. A second test checks that a button built
 * in code receives a tap through AppTestSupport.tap.
 */
package com.sysabex.twellness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sysabex.twellness.views.AlarmFragment;
import com.sysabex.twellness.views.BadgeFragment;
import com.sysabex.twellness.views.HelpFragment;
import com.sysabex.twellness.views.ProfileFragment;
import com.sysabex.twellness.views.SelectTFitFragment;
import com.sysabex.twellness.views.StartSleepFragment;
import com.sysabex.twellness.views.TargetSettingsFragment;
import com.sysabex.twellness.views.activitysummary.ActivitySummaryFragment;
import com.sysabex.twellness.views.activitysummary.SharedAppsFragment;
import com.sysabex.twellness.views.dashboard.DashboardFragment;
import com.sysabex.widget.SysabexButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** The drawer's header shows the user, and each of its items opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Test
    public void eachDrawerItemOpensItsScreen() {
        BaseActivity activity = AppTestSupport.signedInOnDashboard();
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        // The header's name view shows the name of the user that signedInOnDashboard signs in.
        assertEquals("Ada Yilmaz", ((TextView) drawer.findViewById(R.id.txtLeftMenuName)).getText().toString());

        DrawerLayout drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // Selecting the home item is what opens the drawer.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        drawFrames(activity);
        assertTrue(drawerLayout.isDrawerOpen(drawer));

        Class<?>[] screens = {DashboardFragment.class, ActivitySummaryFragment.class, ProfileFragment.class,
                TargetSettingsFragment.class, StartSleepFragment.class, AlarmFragment.class, BadgeFragment.class,
                SelectTFitFragment.class, SharedAppsFragment.class, HelpFragment.class};
        // Dashboard, already shown, comes last so that opening it is seen too.
        for (int step = 1; step <= screens.length; step++) {
            // Position = step % 10 + 1: step 1 gives 2, step 9 gives 10, and step 10 wraps to 1,
            // the dashboard.
            int position = step % screens.length + 1;
            AppTestSupport.openMenu(activity, position);
            // Half a second of clock lets the fragment switch and the drawer animation run.
            AppTestSupport.idleFor(500);
            // Positions start at 1, so the expected class is at position - 1.
            assertEquals(screens[position - 1], AppTestSupport.currentScreen(activity).getClass());
            // Only the first item checks that the drawer closes; later items open from the already
            // closed state.
            if (step == 1) {
                drawFrames(activity);
                assertFalse(drawerLayout.isDrawerOpen(drawer));
            }
        }
    }

    @Test
    public void aButtonMadeInCodeDeliversItsTap() {
        BaseActivity activity = AppTestSupport.launch();
        // The button is built in code, not inflated from a layout, and becomes the whole content
        // view.
        SysabexButton button = new SysabexButton(activity);
        activity.setContentView(button);
        boolean[] tapped = {false};
        button.setOnClickListener(v -> tapped[0] = true);
        AppTestSupport.tap(button);
        assertTrue(tapped[0]);
    }

    /** The drawer slides a step at each drawn frame, which the host does not draw by itself. */
    private static void drawFrames(BaseActivity activity) {
        // 30 frames of 40 ms move the clock 1200 ms in all, with a scroll step computed after
        // each.
        for (int i = 0; i < 30; i++) {
            AppTestSupport.idleFor(40);
            activity.findViewById(R.id.drawer_layout).computeScroll();
        }
    }

}

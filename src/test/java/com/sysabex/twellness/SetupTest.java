/*
 * Walks a new user through the setup checklist: goals on the target pager, then the profile, then
 * "start using" leads to the Dashboard, with each saved value checked in the stub backend. The
 * shared helpers tap views and poll for the current screen with waitUntil, because screen changes
 * and backend calls complete asynchronously. A second launch and sign-in must land on the
 * Dashboard directly. A second test drives TargetEntryPagerAdapter directly, destroying and
 * rebuilding the step page to check that the user's step goal is kept. page finds a pager child by
 * which section it shows.
 */
package com.sysabex.twellness;

import static com.sysabex.twellness.AppTestSupport.currentScreen;
import static com.sysabex.twellness.AppTestSupport.tap;
import static com.sysabex.twellness.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sysabex.stubs.BackendServer;
import com.sysabex.twellness.model.TargetEntryItem;
import com.sysabex.twellness.model.User;
import com.sysabex.twellness.util.Constants;
import com.sysabex.twellness.util.SharedPrefsHelper;
import com.sysabex.twellness.util.StringUtils;
import com.sysabex.twellness.util.TargetEntryPagerAdapter;
import com.sysabex.twellness.views.ProfileFragment;
import com.sysabex.twellness.views.SetupFragment;
import com.sysabex.twellness.views.TargetEntryFragment;
import com.sysabex.twellness.views.dashboard.DashboardFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A new user's setup checklist, goals then profile, then "start using" opens the Dashboard, where the next sign-in goes too. */
@RunWith(RobolectricTestRunner.class)
public class SetupTest {

    @Test
    public void newUserSetsGoalsAndProfileThenStartsUsing() {
        // A fresh backend means the user has no goals or profile, so sign-in lands on the setup
        // screen.
        AppTestSupport.resetServers();
        BackendServer backend = AppTestSupport.backend();
        AppTestSupport.markTutorialSeen();
        final BaseActivity activity = AppTestSupport.launch();
        AppTestSupport.signIn(activity, SetupFragment.class);
        View startUsing = activity.findViewById(R.id.startUsing);
        // Start using stays disabled until both goals and profile are set.
        assertFalse(startUsing.isEnabled());

        activity.findViewById(R.id.targetslayout).performClick();
        waitUntil(() -> currentScreen(activity) instanceof TargetEntryFragment);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.targetPager);
        tap(activity.findViewById(R.id.targetnextbutton));
        SeekBar steps = (SeekBar) page(pager, R.id.targetsLayout).findViewById(R.id.stepTargetSeekBar);
        // The seek bar moves in steps of 500 up to 30,000, so its max is 60, and progress 18 means
        // 9,000 steps.
        assertEquals(30000 / 500, steps.getMax());
        steps.setProgress(9000 / 500);
        tap(activity.findViewById(R.id.targetnextbutton));
        NumberPicker weightGoal = (NumberPicker) page(pager, R.id.relWeightGoal).findViewById(R.id.kgGoalNumberPicker);
        weightGoal.setValue(70);
        // setValue does not call the change listener, so the listener is invoked by hand to record
        // the goal.
        shadowOf(weightGoal).getOnValueChangeListener().onValueChange(weightGoal, 0, 70);
        tap(activity.findViewById(R.id.targetFinishButton));
        waitUntil(() -> currentScreen(activity) instanceof SetupFragment);
        assertEquals("9000", backend.setting.get("stepGoal"));
        // The weight goal reaches the backend as float text ("70.0"), while the step goal arrives
        // as an integer string.
        assertEquals("70.0", backend.setting.get("weightGoal"));
        // Goals alone leave the button disabled.
        assertFalse(activity.findViewById(R.id.startUsing).isEnabled());

        activity.findViewById(R.id.setProfileLayout).performClick();
        waitUntil(() -> currentScreen(activity) instanceof TargetEntryFragment);
        tap(activity.findViewById(R.id.targetnextbutton));
        waitUntil(() -> currentScreen(activity) instanceof ProfileFragment);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        ((TextView) activity.findViewById(R.id.height)).setText("180");
        ((TextView) activity.findViewById(R.id.weightText)).setText("80.5");
        tap(activity.findViewById(R.id.saveButton));
        waitUntil(() -> currentScreen(activity) instanceof SetupFragment);
        assertEquals("180 80.5", backend.profile.get("height") + " " + backend.profile.get("weight"));
        // Only after the profile is saved as well does the button become enabled.
        assertTrue(activity.findViewById(R.id.startUsing).isEnabled());

        tap(activity.findViewById(R.id.startUsing));
        waitUntil(() -> currentScreen(activity) instanceof DashboardFragment);
        // Finishing setup stores the OK flag, which is what sends the next sign-in to the
        // Dashboard.
        assertEquals(Constants.OK, SharedPrefsHelper.getInstance(activity).getString(Constants.SETUPCOMPLETEDKEY));
        // The Dashboard's step total shows the 9,000 goal in the same dotted format that
        // getDottedNumber produces.
        assertEquals(StringUtils.getDottedNumber(9000), ((TextView) activity.findViewById(R.id.txtStepCountTotal)).getText().toString());

        BaseActivity next = AppTestSupport.launch();
        AppTestSupport.signIn(next, DashboardFragment.class);
    }

    @Test
    public void aStepGoalSetOnEitherPageSurvivesTheStepPageBeingBuiltAgain() {
        BaseActivity activity = AppTestSupport.signedInOnDashboard();
        ViewPager pager = new ViewPager(activity);
        TargetEntryPagerAdapter adapter = new TargetEntryPagerAdapter(java.util.Arrays.asList(
                new TargetEntryItem(TargetEntryItem.TargetEntryType.StepGoal), new TargetEntryItem(TargetEntryItem.TargetEntryType.AllOfIt)));
        View steps = (View) adapter.instantiateItem(pager, 0), all = (View) adapter.instantiateItem(pager, 1);
        ((SeekBar) steps.findViewById(R.id.stepTargetSeekBar)).setProgress(9000 / 500);
        // paged away and back: the pager destroys the page and has it built again
        adapter.destroyItem(pager, 0, steps);
        // Rebuilding the page must not reset the goal the seek bar set.
        steps = (View) adapter.instantiateItem(pager, 0);
        assertEquals(9000, User.getCurrentUser(activity).getStepGoal());

        ((SeekBar) all.findViewById(R.id.stepTargetSeekBar)).setProgress(12000 / 500);
        adapter.destroyItem(pager, 0, steps);
        adapter.instantiateItem(pager, 0);
        assertEquals(12000, User.getCurrentUser(activity).getStepGoal());
    }

    /** The pager's page whose given section is shown. */
    private static View page(ViewPager pager, int section) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The first child whose section is visible is returned; a child without the section
            // yields a null view here and throws.
            if (pager.getChildAt(i).findViewById(section).getVisibility() == View.VISIBLE) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shows the section");
    }
}

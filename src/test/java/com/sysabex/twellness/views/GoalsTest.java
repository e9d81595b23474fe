/*
 * Sets a step goal and a weight goal on the Goals screen and saves them. Once the screen returns
 * to the Dashboard, the test checks the values stored by the backend, checks that no photo was
 * sent, and checks the step total the Dashboard shows. The distance and calorie goals are not set
 * directly: the screen derives them from the step goal, using the user's height and weight.
 */
package com.sysabex.twellness.views;

import static com.sysabex.twellness.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sysabex.twellness.BaseActivity;
import com.sysabex.twellness.R;
import com.sysabex.twellness.views.dashboard.DashboardFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Drawer → Goals sends the step goal (distance and calorie follow from height and weight) and weight goal. */
@RunWith(RobolectricTestRunner.class)
public class GoalsTest {

    @Test
    public void stepAndWeightGoalsReachServiceAndDashboardWithNoPhoto() {
        BaseActivity activity = signedInOnDashboard();
        openMenu(activity, 4);
        View goals = currentScreen(activity).getView();
        SeekBar steps = goals.findViewById(R.id.stepTargetSeekBar);
        assertEquals(60, steps.getMax()); // 30000 / 500 from tfitsettings
        // Each step of the bar is 500 steps, so progress 24 gives 24 × 500 = 12000, shown with a
        // dot as the thousands separator.
        steps.setProgress(24);
        // 175 cm: 0.6125 m a step; 7350 m at 70 kg: 401 kcal
        assertEquals("12.000 7.350 401", ((TextView) goals.findViewById(R.id.maxStepCount)).getText() + " "
                + ((TextView) goals.findViewById(R.id.distanceValue)).getText() + " " + ((TextView) goals.findViewById(R.id.calorieValue)).getText());
        NumberPicker weight = goals.findViewById(R.id.kgSettingGoalNumberPicker);
        weight.setValue(68);
        // setValue does not call the listener, so the test calls it by hand, as a user's scroll
        // would.
        shadowOf(weight).getOnValueChangeListener().onValueChange(weight, 0, 68);
        tap(goals.findViewById(R.id.setSettings));
        waitUntil(() -> currentScreen(activity) instanceof DashboardFragment);
        Map<String, String> setting = backend().setting;
        // The backend receives the goals without separators, and the weight goal as a decimal.
        assertEquals("12000 7350 401 68.0", setting.get("stepGoal") + " " + setting.get("distanceGoal") + " " + setting.get("calorieGoal") + " " + setting.get("weightGoal"));
        assertFalse(backend().profile.containsKey("photoUrl"));
        // The Dashboard's step total shows the new goal.
        assertEquals("12.000", ((TextView) currentScreen(activity).getView().findViewById(R.id.txtStepCountTotal)).getText().toString());
    }
}

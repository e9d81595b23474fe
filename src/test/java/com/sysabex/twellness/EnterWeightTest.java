/*
 * Enters a weight from the dashboard's right icon menu through the kilogram and tenths pickers,
 * then checks where it ends up: the current user, today's phone row, the backend profile and
 * latest sports row, the weight history chart and the dashboard label. enterWeight waits until the
 * activity summary screen plots the entered value, and backToDashboard returns through the first
 * drawer item, so calls alternate between the two screens. A second test checks that a weight
 * upload with no stored rows leaves nothing waiting.
 */
package com.sysabex.twellness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.NumberPicker;
import android.widget.TextView;

import com.sysabex.twellness.model.Date;
import com.sysabex.twellness.model.User;
import com.sysabex.twellness.util.DbHelper;
import com.sysabex.twellness.util.SportsHelper;
import com.sysabex.twellness.views.EnterWeightFragment;
import com.sysabex.twellness.views.activitysummary.ActivitySummaryFragment;
import com.sysabex.twellness.views.dashboard.DashboardFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** A weight entered from the dashboard menu is stored, sent and shown in the weight history. */
@RunWith(RobolectricTestRunner.class)
public class EnterWeightTest {

    /**
     * The pickers hold whole kilograms and tenths separately; e.g. 72 and 5 mean 72.5 kg.
     */
    private static void enterWeight(BaseActivity activity, int kg, int tenths) {
        AppTestSupport.openRightIconMenu(activity, R.id.linEnterWeight);
        assertTrue(AppTestSupport.currentScreen(activity) instanceof EnterWeightFragment);
        ((NumberPicker) activity.findViewById(R.id.kgNumberPicker)).setValue(kg);
        ((NumberPicker) activity.findViewById(R.id.grNumberPicker)).setValue(tenths);
        AppTestSupport.tap(activity.findViewById(R.id.enterWeightButton));
        // The same sum is recomputed here to find the value in the plotted series.
        double weight = kg + tenths / 10.0;
        // Waits both for the switch to the activity summary and for some plotted value within 1e-4
        // of the weight.
        AppTestSupport.waitUntil(() -> AppTestSupport.currentScreen(activity) instanceof ActivitySummaryFragment
                && AppTestSupport.plottedValues(AppTestSupport.currentScreen(activity).getView()).stream()
                .anyMatch(v -> Math.abs(v.doubleValue() - weight) < 1e-4));
    }

    private static void backToDashboard(BaseActivity activity) {
        // Drawer position 1 is the dashboard.
        AppTestSupport.openMenu(activity, 1);
        assertTrue(AppTestSupport.currentScreen(activity) instanceof DashboardFragment);
    }

    @Test
    public void weightIsStoredSentAndShownInTheHistory() {
        BaseActivity activity = AppTestSupport.signedInOnDashboard();
        Map<String, String> profile = AppTestSupport.backend().profile;
        java.util.TreeMap<java.time.LocalDate, Map<String, String>> sports = AppTestSupport.backend().sports;

        enterWeight(activity, 72, 5);
        // 72.5 is exact as a float, so a zero tolerance can be used.
        assertEquals(72.5f, User.getCurrentUser(activity).getWeight(), 0);
        Date d = new Date();
        assertEquals(72.5f, DbHelper.getInstance(activity).getSport(d.getDay() + "/" + d.getMonth() + "/" + d.getYear(), "phone").getWeight(), 0);
        // The profile sent to the backend carries the weight as a string with one decimal.
        AppTestSupport.waitUntil(() -> "72.5".equals(profile.get("weight")));
        // The latest sports row uploaded also carries the new weight.
        assertEquals(72.5f, Float.parseFloat(sports.lastEntry().getValue().get("weight")), 0);

        backToDashboard(activity);
        assertEquals("72.5", ((TextView) activity.findViewById(R.id.txtKilo)).getText().toString());
        // 71 and 0 must show as "71.0", with the decimal kept.
        enterWeight(activity, 71, 0);
        AppTestSupport.waitUntil(() -> "71.0".equals(profile.get("weight")));
        backToDashboard(activity);
        assertEquals("71.0", ((TextView) activity.findViewById(R.id.txtKilo)).getText().toString());
    }

    @Test
    public void aWeightUploadWithNoRecordWaitingSendsNothing() {
        BaseActivity activity = AppTestSupport.signedInOnDashboard();
        // Empties the sports table so the upload finds no rows at all.
        DbHelper.getInstance(activity).getWritableDatabase().delete("turkcellfitdata", null, null);
        SportsHelper.getInstance(activity).startUploadSportsData(SportsHelper.TYPE_WEIGHT);
        // An upload over an empty table must leave no row waiting.
        assertTrue(DbHelper.getInstance(activity).getNotUploadedSports().isEmpty());
    }
}

/*
 * Opens the Dashboard's last-activities timeline and reads its adapter's data as rows: a day
 * header, then each entry's type. Days are stored one and three days ago for the latest week, and
 * seven and ten days ago for the week before. Scrolling to the end pages in the earlier week
 * without repeating a day. One test checks that rebinding the last row twice while a week is
 * pending asks the backend for at most one more week. Another checks that an empty week hides the
 * list and shows a toast.
 */
package com.sysabex.twellness.views;

import static com.sysabex.twellness.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sysabex.twellness.BaseActivity;
import com.sysabex.twellness.R;
import com.sysabex.twellness.model.ActivityLogData;
import com.sysabex.twellness.views.dashboard.DashboardTimelineFragment;
import com.sysabex.twellness.views.dashboard.DashboardTimelineListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** Dashboard "last activities" lists last week's log by day, newest first, and pages in the week before. */
@RunWith(RobolectricTestRunner.class)
public class TimelineTest {

    static ListView openTimeline(BaseActivity activity) {
        tap(currentScreen(activity).getView().findViewById(R.id.txtLastActivities));
        // The wait covers both the screen switch and the adapter being set, since the list is
        // filled only after the log arrives.
        waitUntil(() -> currentScreen(activity) instanceof DashboardTimelineFragment
                && ((ListView) currentScreen(activity).getView().findViewById(R.id.lstTimeline)).getAdapter() != null);
        return currentScreen(activity).getView().findViewById(R.id.lstTimeline);
    }

    /** headers as "day <d>", entries as their type */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (ActivityLogData d : ((DashboardTimelineListAdapter) list.getAdapter()).getLstData())
            rows.add(d.getItemRawType() == 1 ? "day " + d.getTime().get(Calendar.DAY_OF_MONTH) : d.getItemType());
        return rows;
    }

    static String day(int daysAgo) {
        return "day " + LocalDate.now().minusDays(daysAgo).getDayOfMonth();
    }

    @Test
    public void weekByDayNewestFirstWithRewardIconsThenTheWeekBefore() {
        BaseActivity activity = signedInOnDashboard();
        // 12000 steps against a goal of 10000 gives a success and a reward entry. The other three
        // days fall short of their goal.
        storeDay(LocalDate.now().minusDays(1), 12000, 10000);
        storeDay(LocalDate.now().minusDays(3), 4000, 10000);
        storeDay(LocalDate.now().minusDays(7), 3000, 10000);
        storeDay(LocalDate.now().minusDays(10), 6000, 10000);
        ListView list = openTimeline(activity);
        // The newest day comes first, and within it the reward entry comes before the goal entry.
        assertEquals(Arrays.asList(day(1), "reward_winning", "step_goal_success", day(3), "step_goal_failure"), rows(list).subList(0, 5));

        // the week before starts the day the first one left off: no day twice
        list.setSelection(list.getCount() - 1);
        waitUntil(() -> rows(list).contains(day(10)));
        assertEquals(Arrays.asList(day(7), "step_goal_failure", day(10), "step_goal_failure"), rows(list).subList(5, rows(list).size()));

        // the reward icons show once all are loaded; scrolling back rebinds the row
        waitUntil(() -> {
            list.invalidateViews();
            idle();
            // The list child index is the adapter position minus the first visible position.
            // Position 1 is the reward entry, whose rewards view must be visible with two views in
            // its first child.
            ViewGroup rewards = list.getChildAt(1 - list.getFirstVisiblePosition()).findViewById(R.id.relRewards);
            return rewards.getVisibility() == View.VISIBLE && rewards.getChildCount() > 0 && ((ViewGroup) rewards.getChildAt(0)).getChildCount() == 2;
        });
        // Position 2, the step-goal entry, shows its hour as 20:30.
        assertEquals("20:30", ((TextView) list.getChildAt(2 - list.getFirstVisiblePosition()).findViewById(R.id.txtHour)).getText().toString());
    }

    @Test
    public void theLastRowBoundAgainWhileAWeekIsPendingAsksForNoOtherWeek() throws InterruptedException {
        BaseActivity activity = signedInOnDashboard();
        storeDay(LocalDate.now().minusDays(1), 4000, 10000);
        ListView list = openTimeline(activity);
        DashboardTimelineListAdapter adapter = (DashboardTimelineListAdapter) list.getAdapter();
        int before = activityLogRequests();
        // an icon download ends twice before the week asked for has come: the last row is bound twice
        adapter.getView(adapter.getCount() - 1, null, list);
        adapter.getView(adapter.getCount() - 1, null, list);
        // The test polls for up to 50 × 20 ms = 1 s, stopping early if a second request appears;
        // at most one request may have been made.
        for (int i = 0; i < 50 && activityLogRequests() - before < 2; i++) {
            Thread.sleep(20);
        }
        assertTrue(activityLogRequests() - before <= 1);
    }

    static int activityLogRequests() {
        // The count is taken while holding the lock on the list, since requests can be recorded
        // while the test reads it.
        synchronized (backend().requests) {
            int n = 0;
            for (String r : backend().requests)
                n += r.contains("activitylog") ? 1 : 0;
            return n;
        }
    }

    @Test
    public void emptyWeekShowsNoRowsAndNoError() {
        BaseActivity activity = signedInOnDashboard();
        ListView list = openTimeline(activity);
        // With no stored days the adapter is empty, the list is hidden, and the no-data toast is
        // shown instead of an error.
        assertEquals(0, list.getCount());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(activity.getString(R.string.no_data_message), ShadowToast.getTextOfLatestToast());
    }
}

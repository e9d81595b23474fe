/*
 * Opens the Badges screen from the drawer and reads what the list shows. Groups come from the
 * rewards service, and the rows are flattened by shown into group titles and "title@alpha"
 * entries. The first test stores a day that beats its step goal, so one badge is owned. It also
 * checks that a tap lifts the line limit on a title, and that a failing rewards request shows the
 * app's dialog.
 */
package com.sysabex.twellness.views;

import static com.sysabex.twellness.AppTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sysabex.twellness.BaseActivity;
import com.sysabex.twellness.R;
import com.sysabex.twellness.util.SysabexDialogBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** Drawer → Badges lists the owned and not-owned groups from the rewards service. */
@RunWith(RobolectricTestRunner.class)
public class BadgesTest {

    /**
     * These are the left, middle and right title views that a badge row can hold.
     */
    static final int[] TITLES = {R.id.txt_left_badge, R.id.txt_middle_badge, R.id.txt_right_badge};

    /** group titles, then each shown badge as "title@alpha" */
    static List<String> shown(ListView list) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView group = row.findViewById(R.id.btn_badges_group);
            if (group != null) shown.add(group.getText().toString());
            for (int id : TITLES) {
                TextView title = row.findViewById(id);
                // A badge is counted only when its container is visible, so rows with fewer than
                // three badges add only their shown ones. The alpha is read from the row's
                // background, so every badge in one row reports the same value.
                if (title != null && ((View) title.getParent()).getVisibility() == View.VISIBLE)
                    shown.add(title.getText() + "@" + row.findViewById(R.id.linChildsBg).getAlpha());
            }
        }
        return shown;
    }

    @Test
    public void stepGoalDayOwnsOneBadgeAndTheRestAreNotOwned() {
        BaseActivity activity = signedInOnDashboard();
        // 8000 steps against a goal of 7000 makes this day reach its goal, which owns the "Step
        // goal reached" badge.
        storeDay(LocalDate.now().minusDays(2), 8000, 7000);
        openMenu(activity, 7);
        ListView list = currentScreen(activity).getView().findViewById(R.id.flgrpexlst_badges);
        waitUntil(() -> list.getChildCount() > 3);
        String owned = activity.getString(R.string.owned), notOwned = activity.getString(R.string.not_owned);
        // Owned badges show at alpha 1.0 and not-owned ones at 0.5.
        assertEquals("[" + owned + ", Step goal reached@1.0, " + notOwned + ", 10000 steps in a day@0.5, 5 km in a day@0.5, First weight entry@0.5, 20000 steps in a day@0.5]",
                shown(list).toString());

        // a tap shows a badge's full title
        View firstNotOwned = list.getChildAt(4);
        firstNotOwned.findViewById(R.id.rel_left_badge).performClick();
        idle();
        // The row is fetched again after idle because the tap rebinds it. A max line count of
        // Integer.MAX_VALUE means the full title is shown.
        assertEquals(Integer.MAX_VALUE, ((TextView) list.getChildAt(4).findViewById(R.id.txt_left_badge)).getMaxLines());

        // a failed request says so
        backend().failures.put("wristband/rewards", 500);
        // Opening Badges again now hits the 500 failure and shows the app's dialog box.
        openMenu(activity, 7);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SysabexDialogBox && ShadowDialog.getLatestDialog().isShowing());
    }
}

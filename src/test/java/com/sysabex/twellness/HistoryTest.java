package com.sysabex.twellness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.androidplot.util.ValPixConverter;
import com.androidplot.xy.LineAndPointRenderer;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Photo;
import com.sysabex.twellness.model.graph.GraphBarRenderer;
import com.sysabex.twellness.util.StringUtils;
import com.sysabex.twellness.views.activitysummary.ActivitySummaryHistoryFragment;
import com.sysabex.twellness.views.activitysummary.HistoryCategoriesFragment;
import com.sysabex.twellness.views.activitysummary.HistoryPeriodMonthlyFragment;
import com.sysabex.twellness.views.activitysummary.HistoryPeriodYearlyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/** J10: History of a category by month and year from the backend's rows, the data panel, and sharing the chart. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    @Test
    public void monthlyAndYearlyStepsFromStoredDaysAndShare() {
        BaseActivity activity = AppTestSupport.signedInOnDashboard();
        LocalDate today = LocalDate.now(), before = today.minusMonths(1).withDayOfMonth(1);
        // today is left out: the Dashboard uploads the phone's own record for it
        for (LocalDate d = before; d.isBefore(today); d = d.plusDays(1)) {
            int steps = d.getDayOfMonth() % 3 == 0 ? 0 : 100 * d.getDayOfMonth() + (d.getMonthValue() == today.getMonthValue() ? 5000 : 0);
            AppTestSupport.storeDay(d, "step_count", String.valueOf(steps), "step_goal", "10000");
        }
        Fragment category = openCategory(activity, 0);
        ViewPager periods = (ViewPager) category.getView().findViewById(R.id.pagerHistoryCategory);
        periods.setCurrentItem(1);
        View monthly = loaded(child(category, HistoryPeriodMonthlyFragment.class));
        XYPlot plot = (XYPlot) monthly.findViewById(R.id.plotMonthGraph);
        assertEquals(stepsOf(today.withDayOfMonth(1)), bars(plot));

        AppTestSupport.tap(monthly.findViewById(R.id.imgDateLeftArrow));
        loaded(child(category, HistoryPeriodMonthlyFragment.class));
        Map<Integer, Integer> previous = stepsOf(before);
        assertEquals(previous, bars(plot));
        assertEquals(View.VISIBLE, monthly.findViewById(R.id.imgDateRightArrow).getVisibility());

        AppTestSupport.draw(plot);
        RectF grid = plot.getGraphWidget().getGridRect();
        PointF bar = ValPixConverter.valToPix(40, 0, grid, plot.getCalculatedMinX(), plot.getCalculatedMaxX(),
                plot.getCalculatedMinY(), plot.getCalculatedMaxY());
        AppTestSupport.touch(plot, bar.x, grid.centerY(), false);
        AppTestSupport.idleFor(600);
        View panel = activity.getDataLayout();
        assertEquals(StringUtils.getDottedNumber(previous.get(40)), ((TextView) panel.findViewById(R.id.textView_value)).getText().toString());
        assertEquals(new SimpleDateFormat("dd MMMM yyyy EEEE", new Locale("tr", "TR")).format(
                Date.from(before.withDayOfMonth(5).atStartOfDay(ZoneId.systemDefault()).toInstant())),
                ((TextView) panel.findViewById(R.id.txtDate)).getText().toString());

        AppTestSupport.tap(monthly.findViewById(R.id.btnShare));
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppTestSupport.tap(dialog.findViewById(R.id.btnFacebook));
        assertEquals(1, SimpleFacebook.getInstance(activity).getPublishedPhotos().size());
        Photo photo = SimpleFacebook.getInstance(activity).getPublishedPhotos().get(0);
        int total = 0;
        for (int steps : previous.values()) {
            total += steps;
        }
        assertEquals(activity.getString(R.string.facebook_this_month) + (double) total + activity.getString(R.string.facebook_step), photo.getName());
        assertTrue(photo.getImage().getWidth() >= plot.getWidth() && photo.getImage().getHeight() > plot.getHeight());
        assertEquals(activity.getString(R.string.share_success_message), ShadowToast.getTextOfLatestToast());

        // the year's line: each month's average over its days with steps
        periods.setCurrentItem(2);
        View yearly = loaded(child(category, HistoryPeriodYearlyFragment.class));
        XYSeries line = ((XYPlot) yearly.findViewById(R.id.plotMonthGraph)).getSeriesListForRenderer(LineAndPointRenderer.class).get(0);
        Map<Integer, Integer> averages = new TreeMap<Integer, Integer>();
        for (int i = 0; i < line.size(); i++) {
            averages.put(line.getX(i).intValue() / 10, line.getY(i).intValue());
        }
        Map<Integer, Integer> expected = new TreeMap<Integer, Integer>();
        for (LocalDate month : new LocalDate[]{before, today.withDayOfMonth(1)}) {
            Map<Integer, Integer> days = stepsOf(month);
            int sum = 0;
            for (int steps : days.values()) {
                sum += steps;
            }
            if (month.getYear() == today.getYear() && !days.isEmpty()) {
                expected.put(month.getMonthValue() - 1, sum / days.size());
            }
        }
        assertEquals(expected, averages);
    }

    /** Dashboard step icon → activity summary → History, on the given category's page. */
    static Fragment openCategory(BaseActivity activity, int category) {
        AppTestSupport.tap(activity.findViewById(R.id.imgSteps));
        AppTestSupport.tap(activity.findViewById(R.id.txtHistoryButton));
        Fragment history = child(AppTestSupport.currentScreen(activity), ActivitySummaryHistoryFragment.class);
        ((ViewPager) history.getView().findViewById(R.id.pagerHistory)).setCurrentItem(category);
        AppTestSupport.idle();
        for (Fragment f : history.getChildFragmentManager().getFragments()) {
            if (f instanceof HistoryCategoriesFragment && f.getArguments().getInt("historyGraphCategory") == category) {
                return f;
            }
        }
        throw new AssertionError("no category " + category);
    }

    static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The period's view once its request has been answered. */
    static View loaded(Fragment period) {
        View view = period.getView();
        AppTestSupport.waitUntil(() -> view.findViewById(R.id.prgBarLoadingHistory).getVisibility() == View.GONE);
        return view;
    }

    /** x → steps of the drawn bars. */
    static Map<Integer, Integer> bars(XYPlot plot) {
        XYSeries bars = plot.getSeriesListForRenderer(GraphBarRenderer.class).get(1);
        Map<Integer, Integer> drawn = new TreeMap<Integer, Integer>();
        for (int i = 0; i < bars.size(); i++) {
            drawn.put(bars.getX(i).intValue(), bars.getY(i).intValue());
        }
        return drawn;
    }

    /** x of the month's chart ((day - 1) * 10) → steps of the backend's days in that month with steps. */
    static Map<Integer, Integer> stepsOf(LocalDate month) {
        Map<Integer, Integer> days = new TreeMap<Integer, Integer>();
        for (Map.Entry<LocalDate, Map<String, String>> e : AppTestSupport.backend().sports.entrySet()) {
            int steps = Integer.parseInt(e.getValue().get("step_count"));
            if (steps > 0 && e.getKey().getYear() == month.getYear() && e.getKey().getMonth() == month.getMonth()) {
                days.put((e.getKey().getDayOfMonth() - 1) * 10, steps);
            }
        }
        return days;
    }
}

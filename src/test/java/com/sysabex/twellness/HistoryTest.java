/*
 * Checks the history of a category by week, month and year against rows stored in the fake
 * backend, along with the data panel opened by touching a bar and the captions of Facebook shares.
 * Tests store days with AppTestSupport.storeDay, open the step history from the dashboard, select
 * a period tab (child 1 monthly, child 2 yearly; weekly is shown first), wait for loading to
 * finish and compare the drawn bars with maps built by stepsOf from the same backend rows. Charts
 * are drawn explicitly before touches so that value-to-pixel conversion uses real grid bounds. The
 * static helpers are shared by every test and depend on one another: child finds fragments, loaded
 * waits, bars reads the chart, and noon and stepsOf give the expected x values.
 */
package com.sysabex.twellness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidplot.util.ValPixConverter;
import com.androidplot.xy.LineAndPointRenderer;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Photo;
import com.sysabex.twellness.model.graph.GraphBarRenderer;
import com.sysabex.twellness.model.graph.MonthLinePointGraphFormatter;
import com.sysabex.twellness.util.StringUtils;
import com.sysabex.twellness.views.activitysummary.ActivitySummaryHistoryFragment;
import com.sysabex.twellness.views.activitysummary.HistoryCategoriesFragment;
import com.sysabex.twellness.views.activitysummary.HistoryPeriodMonthlyFragment;
import com.sysabex.twellness.views.activitysummary.HistoryPeriodWeeklyFragment;
import com.sysabex.twellness.views.activitysummary.HistoryPeriodYearlyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

/** History of a category by month and year from the backend's rows, the data panel, and sharing the chart. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    @Test
    public void monthlyAndYearlyStepsFromStoredDaysAndShare() {
        BaseActivity activity = AppTestSupport.signedInOnDashboard();
        // before is the first day of the previous month.
        LocalDate today = LocalDate.now(), before = today.minusMonths(1).withDayOfMonth(1);
        // today is left out: the Dashboard uploads the phone's own record for it
        for (LocalDate d = before; d.isBefore(today); d = d.plusDays(1)) {
            // Every day divisible by 3 has 0 steps; others have 100 per day of month, plus 5000 in
            // the current month; e.g. the 14th of last month gives 1400, the 14th of this month
            // 6400, and the 15th gives 0.
            int steps = d.getDayOfMonth() % 3 == 0 ? 0 : 100 * d.getDayOfMonth() + (d.getMonthValue() == today.getMonthValue() ? 5000 : 0);
            AppTestSupport.storeDay(d, "step_count", String.valueOf(steps), "step_goal", "10000");
        }
        Fragment category = openStepHistory(activity);
        ViewGroup periods = (ViewGroup) ((ViewGroup) category.getView().findViewById(R.id.tabIndicatorHistory)).getChildAt(0);
        // Period tab 1 is the monthly view.
        periods.getChildAt(1).performClick();
        View monthly = loaded(child(category, HistoryPeriodMonthlyFragment.class));
        XYPlot plot = (XYPlot) monthly.findViewById(R.id.plotMonthGraph);
        // The current month shows only days stored with steps, which excludes today.
        assertEquals(stepsOf(today.withDayOfMonth(1)), bars(plot));

        // The left arrow moves back to the previous month.
        AppTestSupport.tap(monthly.findViewById(R.id.imgDateLeftArrow));
        loaded(child(category, HistoryPeriodMonthlyFragment.class));
        Map<Long, Integer> previous = stepsOf(before);
        assertEquals(previous, bars(plot));
        assertEquals(View.VISIBLE, monthly.findViewById(R.id.imgDateRightArrow).getVisibility());

        AppTestSupport.draw(plot);
        RectF grid = plot.getGraphWidget().getGridRect();
        // x = 40 is day 5 on the month chart, since x = (day - 1) * 10; the 5th is not divisible
        // by 3, so it has 500 steps.
        PointF bar = ValPixConverter.valToPix(40, 0, grid, plot.getCalculatedMinX(), plot.getCalculatedMaxX(),
                plot.getCalculatedMinY(), plot.getCalculatedMaxY());
        // Touches at the bar's x and the vertical centre of the grid.
        AppTestSupport.touch(plot, bar.x, grid.centerY(), false);
        // 600 ms lets the data panel open.
        AppTestSupport.idleFor(600);
        View panel = activity.getDataLayout();
        assertEquals(StringUtils.getDottedNumber(previous.get(40L)), ((TextView) panel.findViewById(R.id.textView_value)).getText().toString());
        // The panel's date is formatted in Turkish as "dd MMMM yyyy EEEE".
        assertEquals(new SimpleDateFormat("dd MMMM yyyy EEEE", new Locale("tr", "TR")).format(
                new Date(noon(before.withDayOfMonth(5)))),
                ((TextView) panel.findViewById(R.id.txtDate)).getText().toString());

        AppTestSupport.tap(monthly.findViewById(R.id.btnShare));
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppTestSupport.tap(dialog.findViewById(R.id.btnFacebook));
        // Exactly one photo is published by a single share.
        assertEquals(1, SimpleFacebook.getInstance(activity).getPublishedPhotos().size());
        Photo photo = SimpleFacebook.getInstance(activity).getPublishedPhotos().get(0);
        int total = 0;
        for (int steps : previous.values()) {
            total += steps;
        }
        // The caption is the this-month text, the sum of the month's steps as a double, then the
        // step text; e.g. a total of 12345 appears as 12345.0.
        assertEquals(activity.getString(R.string.facebook_this_month) + (double) total + activity.getString(R.string.facebook_step), photo.getName());
        // The shared image is at least as wide as the chart and taller than it.
        assertTrue(photo.getImage().getWidth() >= plot.getWidth() && photo.getImage().getHeight() > plot.getHeight());
        assertEquals(activity.getString(R.string.share_success_message), ShadowToast.getTextOfLatestToast());

        // the year's line: each month's average over its days with steps
        periods.getChildAt(2).performClick();
        View yearly = loaded(child(category, HistoryPeriodYearlyFragment.class));
        List<XYSeries> lines = ((XYPlot) yearly.findViewById(R.id.plotMonthGraph)).getSeriesListForRenderer(LineAndPointRenderer.class);
        // With no line series the list is null, so line stays null and the loop below adds
        // nothing.
        XYSeries line = lines == null ? null : lines.get(0); // no line on January 1st
        Map<Integer, Integer> averages = new TreeMap<Integer, Integer>();
        for (int i = 0; line != null && i < line.size(); i++) {
            // x / 10 gives the month index from 0, which is compared with month value - 1 below.
            averages.put(line.getX(i).intValue() / 10, line.getY(i).intValue());
        }
        Map<Integer, Integer> expected = new TreeMap<Integer, Integer>();
        for (LocalDate month : new LocalDate[]{before, today.withDayOfMonth(1)}) {
            Map<Long, Integer> days = stepsOf(month);
            int sum = 0;
            for (int steps : days.values()) {
                sum += steps;
            }
            // Only months of the current year that have days with steps are expected; the average
            // uses integer division.
            if (month.getYear() == today.getYear() && !days.isEmpty()) {
                expected.put(month.getMonthValue() - 1, sum / days.size());
            }
        }
        assertEquals(expected, averages);
    }

    @Test
    public void weeklyShowsTheStoredDaysOfTheWeekAndStepsBack() {
        BaseActivity activity = AppTestSupport.signedInOnDashboard();
        // getValue runs from 1 for Monday to 7 for Sunday, so e.g. a Thursday (4) goes back 3
        // days.
        LocalDate today = LocalDate.now(), monday = today.minusDays(today.getDayOfWeek().getValue() - 1);
        // Starts eight days before this Monday, so the whole previous week is stored as well as
        // this week up to today.
        for (LocalDate d = monday.minusDays(8); !d.isAfter(today); d = d.plusDays(1)) {
            // Wednesdays have 0 steps, so they get no bar.
            int steps = d.getDayOfWeek() == DayOfWeek.WEDNESDAY ? 0 : 1000 + 100 * d.getDayOfMonth();
            AppTestSupport.storeDay(d, "step_count", String.valueOf(steps), "step_goal", "10000");
        }
        Fragment category = openStepHistory(activity);
        View weekly = loaded(child(category, HistoryPeriodWeeklyFragment.class));
        XYPlot plot = (XYPlot) weekly.findViewById(R.id.plotMonthGraph);
        // Weekly bars are keyed by the epoch milliseconds of each day at noon.
        assertEquals(stepsOf(monday, 7, HistoryTest::noon), bars(plot));
        // The right arrow is gone on the current week and comes back once an earlier week is
        // shown.
        assertEquals(View.GONE, weekly.findViewById(R.id.imgDateRightArrow).getVisibility());

        AppTestSupport.tap(weekly.findViewById(R.id.imgDateLeftArrow));
        loaded(child(category, HistoryPeriodWeeklyFragment.class));
        Map<Long, Integer> previous = stepsOf(monday.minusDays(7), 7, HistoryTest::noon);
        assertEquals(previous, bars(plot));
        assertEquals(View.VISIBLE, weekly.findViewById(R.id.imgDateRightArrow).getVisibility());

        // the data panel for the week before's Friday
        LocalDate friday = monday.minusDays(3);
        AppTestSupport.draw(plot);
        RectF grid = plot.getGraphWidget().getGridRect();
        // Three days before this Monday is the previous week's Friday, placed by its noon x value.
        PointF bar = ValPixConverter.valToPix(noon(friday), 0, grid,
                plot.getCalculatedMinX(), plot.getCalculatedMaxX(), plot.getCalculatedMinY(), plot.getCalculatedMaxY());
        AppTestSupport.touch(plot, bar.x, grid.centerY(), false);
        AppTestSupport.idleFor(600);
        View panel = activity.getDataLayout();
        // The panel shows the Friday's steps in the dotted number format.
        assertEquals(StringUtils.getDottedNumber(previous.get(noon(friday))), ((TextView) panel.findViewById(R.id.textView_value)).getText().toString());
        assertEquals(new SimpleDateFormat("dd MMMM yyyy EEEE", new Locale("tr", "TR")).format(
                new Date(noon(friday))),
                ((TextView) panel.findViewById(R.id.txtDate)).getText().toString());
    }

    @Test
    public void weightAndPulseSharesTellTheAverageOfTheMonthAndTheYear() {
        LocalDate today = LocalDate.now(), first = today.withDayOfMonth(1);
        BaseActivity activity = AppTestSupport.signedInOnDashboard();
        // Two stored days of this month; weight 70.0 and pulse readings 72 and 75 on the first.
        AppTestSupport.storeDay(first, "weight", "70.0", "heart_detail", "72,75");
        AppTestSupport.storeDay(today, "weight", "73.0", "heart_detail", "80");  // on the 1st, the same day
        openStepHistory(activity);
        Fragment history = child(AppTestSupport.currentScreen(activity), ActivitySummaryHistoryFragment.class);
        // the mean of the month's days with a value; a day's pulse is the whole-number mean of its readings
        sharesTellTheAverage(activity, history, 3, R.string.facebook_weight, row -> Double.parseDouble(row.get("weight")));
        // A day's pulse is the integer mean of its readings that are not zero; e.g. "72,75" gives
        // 147 / 2 = 73.
        sharesTellTheAverage(activity, history, 4, R.string.facebook_pulse, row -> {
            int readings = 0, total = 0;
            for (String r : row.get("heart_detail").split(",")) {
                // Zero readings add nothing to the total and are not counted, so they do not lower
                // the mean.
                readings += Integer.parseInt(r) != 0 ? 1 : 0;
                total += Integer.parseInt(r);
            }
            return readings == 0 ? 0 : total / readings;
        });
    }

    /** The category's monthly and yearly shares, both of this month's days only. */
    static void sharesTellTheAverage(BaseActivity activity, Fragment history, int categoryIndex, int unit, java.util.function.ToDoubleFunction<Map<String, String>> dayValue) {
        ((android.support.v4.view.ViewPager) history.getView().findViewById(R.id.pagerHistory)).setCurrentItem(categoryIndex);
        // Idling lets the pager create the category page before its fragment is searched for.
        AppTestSupport.idle();
        Fragment category = null;
        // Looks for the category fragment by its argument; if several match, the last one found is
        // used.
        for (Fragment f : history.getChildFragmentManager().getFragments()) {
            if (f instanceof HistoryCategoriesFragment && f.getArguments().getInt("historyGraphCategory") == categoryIndex) {
                category = f;
            }
        }
        LocalDate today = LocalDate.now();
        double sum = 0;
        int days = 0;
        // subMap runs from the first of the month to tomorrow, exclusive, so it takes this month's
        // days up to today.
        for (Map<String, String> row : AppTestSupport.backend().sports.subMap(today.withDayOfMonth(1), today.plusDays(1)).values()) {
            double value = dayValue.applyAsDouble(row);
            sum += value;
            // Every day adds its value, but only days above zero count in the divisor.
            days += value > 0 ? 1 : 0;
        }
        ViewGroup periods = (ViewGroup) ((ViewGroup) category.getView().findViewById(R.id.tabIndicatorHistory)).getChildAt(0);
        periods.getChildAt(1).performClick();
        View monthly = loaded(child(category, HistoryPeriodMonthlyFragment.class));
        // The monthly and the yearly captions are both expected to hold the same mean of this
        // month's days.
        assertEquals(activity.getString(R.string.facebook_this_month) + sum / days + activity.getString(unit), shareCaption(activity, monthly));
        periods.getChildAt(2).performClick();
        View yearly = loaded(child(category, HistoryPeriodYearlyFragment.class));
        assertEquals(activity.getString(R.string.facebook_this_year) + sum / days + activity.getString(unit), shareCaption(activity, yearly));
    }

    /** The caption of the photo the period's share button publishes to Facebook at once. */
    static String shareCaption(BaseActivity activity, View period) {
        // Tapping share opens a dialog, and its Facebook button publishes at once; the caption is
        // read from the last published photo.
        AppTestSupport.tap(period.findViewById(R.id.btnShare));
        AppTestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnFacebook));
        List<Photo> photos = SimpleFacebook.getInstance(activity).getPublishedPhotos();
        return photos.get(photos.size() - 1).getName();
    }

    /** Dashboard step icon → activity summary → History, on its first category, steps. */
    static Fragment openStepHistory(BaseActivity activity) {
        // The step icon opens the activity summary, and its history button opens the history
        // screen.
        AppTestSupport.tap(activity.findViewById(R.id.imgSteps));
        AppTestSupport.tap(activity.findViewById(R.id.txtHistoryButton));
        Fragment history = child(AppTestSupport.currentScreen(activity), ActivitySummaryHistoryFragment.class);
        // Category 0 is steps; if it is not found, the test fails.
        for (Fragment f : history.getChildFragmentManager().getFragments()) {
            if (f instanceof HistoryCategoriesFragment && f.getArguments().getInt("historyGraphCategory") == 0) {
                return f;
            }
        }
        throw new AssertionError("no step history");
    }

    /**
     * Returns the first child fragment of the type and fails the test when there is none.
     */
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
        // The loading bar turning GONE is the sign that the period's request was answered.
        AppTestSupport.waitUntil(() -> view.findViewById(R.id.prgBarLoadingHistory).getVisibility() == View.GONE);
        return view;
    }

    /** x → steps of the drawn bars. */
    static Map<Long, Integer> bars(XYPlot plot) {
        // Reads the series at index 1 of the bar renderer's list as the drawn bars.
        XYSeries bars = plot.getSeriesListForRenderer(GraphBarRenderer.class).get(1);
        Map<Long, Integer> drawn = new TreeMap<Long, Integer>();
        for (int i = 0; i < bars.size(); i++) {
            // x is keyed as a long and y kept as an int in a sorted map, so the comparison ignores
            // series order.
            drawn.put(bars.getX(i).longValue(), bars.getY(i).intValue());
        }
        return drawn;
    }

    static long noon(LocalDate day) {
        // Epoch milliseconds of 12:00 in the system time zone, the x value used for the weekly
        // bars.
        return day.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** x of the month's chart ((day - 1) * 10) → steps of the backend's days in that month with steps. */
    static Map<Long, Integer> stepsOf(LocalDate month) {
        // The month chart places the 5th at (5 - 1) * 10 = 40.
        return stepsOf(month.withDayOfMonth(1), month.lengthOfMonth(), d -> (d.getDayOfMonth() - 1) * 10L);
    }

    /** x → steps of the backend's days with steps from the first on. */
    static Map<Long, Integer> stepsOf(LocalDate first, int days, Function<LocalDate, Long> x) {
        Map<Long, Integer> steps = new TreeMap<Long, Integer>();
        // The date range is half-open: from first up to first + days, exclusive.
        for (Map.Entry<LocalDate, Map<String, String>> e : AppTestSupport.backend().sports.subMap(first, first.plusDays(days)).entrySet()) {
            int value = Integer.parseInt(e.getValue().get("step_count"));
            // Days with 0 steps are left out, matching a chart that draws no bar for them.
            if (value > 0) {
                steps.put(x.apply(e.getKey()), value);
            }
        }
        return steps;
    }

    @Test
    public void monthLinePointsAreColouredByTheirValueUntilOneIsPicked() {
        BaseActivity activity = AppTestSupport.launch();
        // The value at index 0, 12, is painted green before any point is selected; once index 0 is
        // selected, it is painted gray.
        MonthLinePointGraphFormatter formatter = new MonthLinePointGraphFormatter(10, 5, 20, 0);
        XYSeries series = new SimpleXYSeries(java.util.Arrays.asList(1, 2), java.util.Arrays.asList(12, 4), null);
        assertEquals(activity.getResources().getColor(R.color.Green), formatter.getVertexPaint(series, 0).getColor());
        formatter.setSelectedIndex(0);
        assertEquals(android.graphics.Color.GRAY, formatter.getVertexPaint(series, 0).getColor());
    }

    @Test
    public void yearBarsAreDrawnAtTheYearWidth() {
        BaseActivity activity = AppTestSupport.launch();
        XYPlot plot = new XYPlot(activity, null);
        java.util.ArrayList<Number> x = new java.util.ArrayList<Number>(java.util.Arrays.asList(0, 10)), y = new java.util.ArrayList<Number>(java.util.Arrays.asList(5, 8));
        // Adds a bar series with the year graph type.
        com.sysabex.twellness.util.AndroidPlotAPI.addSeriesForBarGraph(plot, y, y, x, new java.util.ArrayList<Double>(), com.sysabex.twellness.util.Constants.YEAR_GRAPH);
        // barWidth is read through reflection and must equal the year bar width dimension.
        float width = org.robolectric.util.ReflectionHelpers.getField(plot.getRenderer(GraphBarRenderer.class), "barWidth");
        assertEquals(activity.getResources().getDimension(R.dimen.year_bar_width), width, 0);
    }
}

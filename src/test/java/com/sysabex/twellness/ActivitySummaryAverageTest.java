/*
 * A Robolectric test of the activity summary opened from the dashboard's steps icon. It seeds
 * three per-minute step records for today in the local database, month rows on the backend and
 * today's pulse readings. It then checks the hourly bars, the data panel a bar touch fills, the
 * month donut's counts per colour and the touch handling on the pulse page. The tapSegment helper
 * finds a screen point inside a labelled donut segment by scanning. Waits go through
 * AppTestSupport so that background loads and animations finish before each assertion.
 */
package com.sysabex.twellness;

import static org.junit.Assert.assertEquals;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidplot.pie.PieChart;
import com.androidplot.pie.PieRenderer;
import com.androidplot.pie.Segment;
import com.androidplot.util.ValPixConverter;
import com.androidplot.xy.LineAndPointRenderer;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;
import com.sysabex.twellness.model.Date;
import com.sysabex.twellness.model.LocalSport;
import com.sysabex.twellness.model.SportsWithDetails;
import com.sysabex.twellness.model.graph.DailyGraphBarRenderer;
import com.sysabex.twellness.model.graph.PieSegment;
import com.sysabex.twellness.util.Constants;
import com.sysabex.twellness.util.DbHelper;
import com.sysabex.twellness.util.SportsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.function.Supplier;

/** The activity summary's hourly step bars from the local records, their data panel, the month donut and the pulse page. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySummaryAverageTest {

    @Test
    public void stepPageShowsTodaysHoursAndTheMonthDonut() {
        BaseActivity activity = AppTestSupport.signedInOnDashboard();
        LocalDate today = LocalDate.now();
        // Each slot is {hour, minute, steps}. The bar checks expect x = hour * 10 and y = steps,
        // so {13, 30, 1200} gives a bar at x 130 with height 1200.
        int[][] slots = {{8, 5, 300}, {13, 30, 1200}, {20, 10, 450}};
        for (int[] slot : slots) {
            LocalSport sport = new LocalSport();
            sport.setYear(today.getYear());
            sport.setMonth(today.getMonthValue());
            sport.setDay(today.getDayOfMonth());
            sport.setHour(slot[0]);
            sport.setMinute(slot[1]);
            sport.setMinuteSteps(slot[2]);
            sport.setDeviceType("phone");
            SportsHelper.getInstance(activity).addLocalSport(sport, System.currentTimeMillis());
        }
        // goal 10000: over at 10000 and above, within from 6000, under below; a day without steps is not counted
        AppTestSupport.storeDay(today, "step_count", "1950", "step_goal", "10000");
        int[] steps = {10000, 15000, 6000, 5999, 100, 0};
        // day starts at 1 and skips today, so today's row stored above is not overwritten. i
        // advances only on a stored day, so six other days get the six counts, and every month has
        // enough days for that.
        for (int i = 0, day = 1; i < steps.length; day++) {
            if (day != today.getDayOfMonth()) {
                AppTestSupport.storeDay(today.withDayOfMonth(day), "step_count", String.valueOf(steps[i++]), "step_goal", "10000");
            }
        }

        // today's pulse readings, the latest first: the pulse page plots the two that are not 0
        SportsWithDetails record = SportsHelper.getInstance(activity).getSport(new Date(), "phone");
        // Comma-separated readings. Only 64 and 92 are non-zero, and the touches below expect
        // point 1 to be 92 and point 0 to be 64.
        record.setHeartDetailString("64,0,92,0,0,0,0");
        DbHelper.getInstance(activity).insert(record);

        AppTestSupport.tap(activity.findViewById(R.id.imgSteps));
        TextView share = (TextView) activity.findViewById(R.id.txtAvarageText);
        Fragment average = AppTestSupport.currentScreen(activity).getChildFragmentManager().findFragmentById(R.id.frmActivitysummaryPageContainer);
        // Picks the average fragment's child whose arguments carry sports data and page position
        // 0. It returns null until that page exists with data, which the wait below relies on.
        Supplier<Fragment> stepPage = () -> {
            for (Fragment f : average.getChildFragmentManager().getFragments()) {
                Bundle args = f.getArguments();
                if (args.getSerializable(Constants.SPORTS_DATA) != null && args.getInt(Constants.ACTIVITY_SUMMARY_PAGE_POSITION, -1) == 0) {
                    return f;
                }
            }
            return null;
        };
        // the month's answer and today's records from the local database
        AppTestSupport.waitUntil(() -> share.getText().toString().equals("%33") && stepPage.get() != null);

        ViewPager pager = (ViewPager) activity.findViewById(R.id.pagerGraph);
        XYPlot plot = (XYPlot) stepPage.get().getView().findViewById(R.id.plotMonthGraph);
        // Series 1 of the bar renderer holds the hourly bars, expected in the same order as the
        // seeded slots.
        XYSeries bars = plot.getSeriesListForRenderer(DailyGraphBarRenderer.class).get(1);
        assertEquals(3, bars.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(slots[i][0] * 10, bars.getX(i).intValue());
            assertEquals(slots[i][2], bars.getY(i).intValue());
        }

        AppTestSupport.draw(plot);
        RectF grid = plot.getGraphWidget().getGridRect();
        // Maps the value x 130 (the 13:00 slot) to a pixel. This needs the draw above, so that the
        // grid rect and the calculated bounds exist.
        PointF bar = ValPixConverter.valToPix(130, 0, grid, plot.getCalculatedMinX(), plot.getCalculatedMaxX(),
                plot.getCalculatedMinY(), plot.getCalculatedMaxY());
        // Press only, with no release: the panel is expected to open on the down event in the
        // bar's column.
        AppTestSupport.touch(plot, bar.x, grid.centerY(), false);
        AppTestSupport.idleFor(600); // the marker animation fills the panel
        View panel = activity.getDataLayout();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("1200", ((TextView) panel.findViewById(R.id.textView_value)).getText().toString());
        // The record at 13:30 is shown as its whole hour, 13:00 - 13:59.
        assertEquals("13:00 - 13:59", ((TextView) panel.findViewById(R.id.txtDate)).getText().toString());
        assertEquals(activity.getString(R.string.step), ((TextView) panel.findViewById(R.id.txtDataType)).getText().toString());
        // the panel's arrow points at the touched bar when the panel is laid out again
        View arrow = panel.findViewById(R.id.arrow);
        arrow.requestLayout();
        AppTestSupport.idle();
        android.graphics.Path[] arrowPath = {null};
        // The Canvas subclass records the last path the arrow draws instead of rendering it.
        arrow.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(arrow.getWidth(), arrow.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawPath(android.graphics.Path path, android.graphics.Paint paint) {
                arrowPath[0] = path;
            }
        });
        // approximate returns (fraction, x, y) triples, so index 7 is the x of the third point.
        assertEquals(bar.x, arrowPath[0].approximate(0.5f)[7], 0.5f); // the notch, the path's third point

        // each page, picked on its tab, asks for the month again and draws its own counts; the step page's stay the same
        PieChart pie = (PieChart) activity.findViewById(R.id.plotPieChart);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabIndicatorGraphPager)).getChildAt(0);
        // Visits pages 1, 2 and 3, then 0 again. Each tab must replace the pie's first segment
        // object before the loop moves on, so the final counts come from the step page.
        for (int page : new int[]{1, 2, 3, 0}) {
            tabs.getChildAt(page).performClick();
            assertEquals(page, pager.getCurrentItem());
            Segment drawn = pie.getSeriesListForRenderer(PieRenderer.class).get(0);
            // An identity comparison: it waits for a new segment object, not for different values.
            AppTestSupport.waitUntil(() -> pie.getSeriesListForRenderer(PieRenderer.class).get(0) != drawn);
        }
        String counts = "";
        for (Segment segment : pie.getSeriesListForRenderer(PieRenderer.class)) {
            counts += ((PieSegment) segment).getSegmentLabel() + segment.getValue().intValue() + " ";
        }
        // With goal 10000, 10000 and 15000 are green, 6000 is orange, and 1950, 5999 and 100 are
        // red; the day with 0 steps is left out.
        assertEquals("GREEN2 ORANGE1 RED3 ", counts);
        tapSegment(pie, "ORANGE");
        // One orange day of the six counted gives 100 / 6, shown as "%16".
        assertEquals("%16", share.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.DarkGrey),
                ((Spanned) share.getText()).getSpans(0, 1, ForegroundColorSpan.class)[0].getForegroundColor());
        assertEquals(activity.getString(R.string.normal_text), ((TextView) activity.findViewById(R.id.txtAvarageExpText)).getText().toString());

        // the pulse page: a touch right on a reading's point shows that reading
        tabs.getChildAt(3).performClick();
        AppTestSupport.idle();
        XYPlot pulse = (XYPlot) activity.findViewById(R.id.dailyPulseXYPlot);
        AppTestSupport.draw(pulse);
        // The renderer's points come from the draw just made; the reading's screen point is
        // touched at the grid's vertical centre.
        PointF reading = ((LineAndPointRenderer<?>) pulse.getRenderer(LineAndPointRenderer.class)).getPoints().get(1).first;
        AppTestSupport.touch(pulse, reading.x, pulse.getGraphWidget().getGridRect().centerY(), false);
        AppTestSupport.idleFor(600);
        assertEquals("92", ((TextView) panel.findViewById(R.id.textView_value)).getText().toString());
        // the finger moves onto the other reading before the plot is drawn again
        PointF other = ((LineAndPointRenderer<?>) pulse.getRenderer(LineAndPointRenderer.class)).getPoints().get(0).first;
        AppTestSupport.touch(pulse, other.x, pulse.getGraphWidget().getGridRect().centerY(), false);
        AppTestSupport.idleFor(600);
        assertEquals("64", ((TextView) panel.findViewById(R.id.textView_value)).getText().toString());
    }

    private static void tapSegment(PieChart pie, String label) {
        AppTestSupport.draw(pie);
        // Scans the drawn pie on a 4-pixel grid from the top-left and touches the first point that
        // lies inside the pie widget and inside a segment with this label. If no point matches,
        // the test fails.
        for (int y = 0; y < pie.getHeight(); y += 4) {
            for (int x = 0; x < pie.getWidth(); x += 4) {
                PointF p = new PointF(x, y);
                Segment s = pie.getRenderer(PieRenderer.class).getContainingSegment(p);
                if (pie.getPieWidget().containsPoint(p) && s != null && ((PieSegment) s).getSegmentLabel().equals(label)) {
                    // Press and release, so the chart gets a complete tap.
                    AppTestSupport.touch(pie, x, y, true);
                    return;
                }
            }
        }
        throw new AssertionError("no " + label + " segment on the pie");
    }
}

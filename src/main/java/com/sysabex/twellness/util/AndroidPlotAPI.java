/*
 * Builds and styles AndroidPlot XYPlot charts for day, week, month and year views of measurement
 * data. Each prepare method follows the same path: it flattens the data arrays, derives a vertical
 * ceiling (and in the threshold variants a floor), adds a light background bar series filled to
 * that ceiling, strips borders, margins, grid lines and side widgets, and installs domain and
 * range label formatters. The add methods layer data series with project formatters, range markers
 * or dashed threshold lines onto a plot and tune the matching renderer. Shared static constants
 * hold the colors, gaps, widths and corner radii. Small helpers generate sample timestamps, snap
 * calendars to noon, pick random integers and compare numbers by their long values.
 */
package com.sysabex.twellness.util;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.PathEffect;

import com.androidplot.Plot;
import com.androidplot.ui.SizeLayoutType;
import com.androidplot.ui.SizeMetrics;
import com.androidplot.ui.XLayoutStyle;
import com.androidplot.ui.XPositionMetric;
import com.androidplot.util.PixelUtils;
import com.androidplot.xy.BarRenderer;
import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.XYGraphWidget;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;
import com.androidplot.xy.XYStepMode;
import com.androidplot.xy.YRangeMarker;
import com.androidplot.xy.YValueMarker;
import com.sysabex.twellness.BaseActivity;
import com.sysabex.twellness.R;
import com.sysabex.twellness.model.graph.DailyGraphBarFormatter;
import com.sysabex.twellness.model.graph.DailyGraphBarRenderer;
import com.sysabex.twellness.model.graph.DailyGraphPulseBarFormatter;
import com.sysabex.twellness.model.graph.DailyGraphWeightBarFormatter;
import com.sysabex.twellness.model.graph.GraphBackgroundBarFormatter;
import com.sysabex.twellness.model.graph.GraphBackgroundBarRenderer;
import com.sysabex.twellness.model.graph.GraphBarFormatter;
import com.sysabex.twellness.model.graph.GraphBarRenderer;
import com.sysabex.twellness.model.graph.MonthLinePointGraphFormatter;
import com.sysabex.twellness.model.graph.MultiColorRangeFormatter;
import com.sysabex.twellness.model.graph.MultiColorRangeRenderer;
import com.sysabex.twellness.model.graph.SleepGraphBarFormatter;
import com.sysabex.twellness.model.graph.SleepGraphBarRenderer;
import com.sysabex.twellness.model.graph.WeekLinePointGraphFormatter;
import com.sysabex.twellness.model.graph.YearLinePointGraphFormatter;

import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class AndroidPlotAPI {

    /**
     * Fill color of every background column series added by the prepare methods, parsed with
     * Color.parseColor at each use.
     */
    public static final String COLOR_WEEK_BAR = "#EDEDED";
    /**
     * Gaps between bars, in dp; every use passes them through PixelUtils.dpToPix before handing
     * them to a renderer.
     */
    public static final float YEAR_BAR_GAP_BETWEEN_BARS = 5;
    public static final float MONTH_BAR_GAP_BETWEEN_BARS = 2;
    public static final float WEEK_BAR_GAP_BETWEEN_BARS = 20;
    public static final float WEEK_BAR_GAP_BETWEEN_BARS_PULSE = 2;
    public static final float DAILY_SLEEP_GRAPH_BAR_WIDTH = 10;
    public static final float SLEEP_BAR_WIDTH = 13;
    public static final float DAILY_SLEEP_GRAPH_BAR_CORNER_RADIUS = 2;
    /**
     * Bar widths read through Resources.getDimension, which already returns pixels, so unlike the
     * gap constants they are passed to setBarWidth without dpToPix. They are resolved when the
     * class is first loaded, so BaseActivity.getActivity() must return a live activity by then, or
     * class initialization fails and every method becomes unusable.
     */
    public static final float DAY_BAR_WIDTH = BaseActivity.getActivity().getResources().getDimension(R.dimen.day_bar_width);
    public static final float WEEK_BAR_WIDTH = BaseActivity.getActivity().getResources().getDimension(R.dimen.week_bar_width);
    public static final float MONTH_BAR_WIDTH = BaseActivity.getActivity().getResources().getDimension(R.dimen.month_bar_width);
    public static final float YEAR_BAR_WIDTH = BaseActivity.getActivity().getResources().getDimension(R.dimen.year_bar_width);

    //Constants
    public static final float BAR_CORNER_RADIUS = 15;
    /**
     * Corner radii in dp: the smaller one rounds the multi-color month range bars and the larger
     * one the yearly sleep range bars.
     */
    public static final float BAR_CORNER_RADIUS_UPPER_MONTH = 4;
    public static final float BAR_CORNER_RADIUS_UPPER_YEAR = 10;
    /**
     * Corner radius in dp used only for the background columns of prepareMultiColorMonthGraph.
     */
    private static final float DAY_BAR_CORNER_RADIUS = 24;
    /**
     * Hex colors for Color.parseColor: the text color is applied to domain and range labels, the
     * line color to the stroke of every line-point series, and the blue to the daily sleep bars.
     */
    public static final String COLOR_DKGREY = "#DEDEDE";
    public static final String COLOR_DAYS_TEXT = "#727b8a";
    public static final String COLOR_LINE1 = "#adaeb2";
    public static final String COLOR_DAILY_SLEEP_GRAPH = "#3A5599";
    private static final float DAY_BAR_GAP_BETWEEN_BARS = 3;


    //Pulse Range Values
    private static final int PULSE_MIN = 0;
    /**
     * Fixed vertical span of the multi-color month chart: its background columns are filled to the
     * upper value and its range boundaries are pinned to both values, whatever the data holds.
     */
    private static final int PULSE_MAX = 150;


    /**
     * Prepares a week background chart. The ceiling is 1.1 times the largest value, never below
     * 1.1; each date is expanded into seven consecutive noon timestamps that become the x
     * positions of full-height background columns; range labels are hidden and each column is
     * labelled with a Turkish short weekday name. The data arrays together must hold at least one
     * value, because Collections.max throws NoSuchElementException on an empty list, and at least
     * one date must be given, because the first and last x values are read for the domain
     * boundaries.
     */
    public static XYPlot prepareWeekGraph(XYPlot paramPlot, Number[] paramRandomDate, int graphType, Number[]... paramRandomData) {

        ArrayList<Number> allData = new ArrayList<Number>();
        for (Number[] datas : paramRandomData) {
            allData.addAll(Arrays.asList(datas));
        }


        Number max = Collections.max(allData, new NumberComparatorImplementation());
        // Worked values: a largest value of 50 gives 55; a largest value of 0.5 gives 0.55, which
        // is below 1, so the ceiling becomes 1.1. The result is a Double and is not rounded.
        max = max.doubleValue() * 1.1 < 1 ? 1.1 : max.doubleValue() * 1.1;

        ArrayList<Number> weekly = new ArrayList<Number>();
        // One Turkish-locale calendar with Monday as the first weekday is reused for every date;
        // setTimeToMidDay mutates and returns that same instance, so the reassignment keeps the
        // same object.
        GregorianCalendar cal = new GregorianCalendar(new Locale("tr", "TR"));
        cal.setFirstDayOfWeek(Calendar.MONDAY);

        // Each date is snapped to 12:00 and, unless that noon timestamp was already generated,
        // seven days starting from it are appended. For example, a Monday date followed by a
        // Wednesday date in the same week yields Monday to Sunday once, because Wednesday noon is
        // already present. Adding DAY_OF_YEAR keeps the wall-clock hour at noon across
        // daylight-saving changes, so every position stays on noon.
        for (Number mTimeNumber : paramRandomDate) {
            cal.setTimeInMillis(mTimeNumber.longValue());
            cal = (GregorianCalendar) setTimeToMidDay(cal);
            // contains relies on Long.equals: the list holds autoboxed Long values from
            // getTimeInMillis, so the lookup only matches when the exact millisecond value was
            // produced earlier.
            if (!weekly.contains(cal.getTimeInMillis())) {
                for (int i = 0; i < 7; i++) {
                    // Writes each generated day to standard output in the default locale's
                    // date-time format.
                    System.out.println(formatCalendar(cal));

                    weekly.add(cal.getTimeInMillis());

                    cal.add(Calendar.DAY_OF_YEAR, 1);
                }
            }
        }

        // One background value per generated day, all equal to the ceiling, so every column
        // reaches the top of the chart.
        Number[] barData = new Number[weekly.size()];
        Arrays.fill(barData, max.doubleValue());

        //GRAPH BACKGROUND COLOR
        paramPlot.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        paramPlot.setBackgroundPaint(null);
        paramPlot.getGraphWidget().getBackgroundPaint().setColor(android.graphics.Color.TRANSPARENT);
        paramPlot.getGraphWidget().getGridBackgroundPaint().setColor(android.graphics.Color.TRANSPARENT);
        paramPlot.getGraphWidget().getRangeGridLinePaint().setColor(android.graphics.Color.TRANSPARENT);
        paramPlot.getGraphWidget().getDomainGridLinePaint().setColor(android.graphics.Color.TRANSPARENT);
        paramPlot.getGraphWidget().getDomainSubGridLinePaint().setColor(android.graphics.Color.TRANSPARENT);

        // Range labels and the domain origin label are painted transparent, so no y-axis text
        // shows on this chart.
        paramPlot.getGraphWidget().getRangeLabelPaint().setColor(android.graphics.Color.TRANSPARENT);
        paramPlot.getGraphWidget().getDomainOriginLabelPaint().setColor(android.graphics.Color.TRANSPARENT);

        paramPlot.setBorderStyle(Plot.BorderStyle.NONE, 0f, 0f);
        // With no border, zero margins, a zero-width range label area and FILL sizing, the graph
        // widget covers the whole plot view.
        paramPlot.setPlotMargins(0, 0, 0, 0);
        paramPlot.getGraphWidget().setRangeLabelWidth(0);
        paramPlot.getGraphWidget().setSize(new SizeMetrics(0, SizeLayoutType.FILL, 0, SizeLayoutType.FILL));

        paramPlot.getLegendWidget().setVisible(false);
        // The range label, legend, domain label and title widgets are taken out of the layout
        // manager, so they take no space and are not drawn.
        paramPlot.getLayoutManager().remove(paramPlot.getRangeLabelWidget());

        paramPlot.getLayoutManager().remove(paramPlot.getLegendWidget());
        paramPlot.getLayoutManager().remove(paramPlot.getDomainLabelWidget());
        paramPlot.getLayoutManager().remove(paramPlot.getTitleWidget());
        paramPlot.getLayoutManager().remove(paramPlot.getRangeLabelWidget());

        paramPlot.getGraphWidget().getDomainLabelPaint().setColor(Color.parseColor(COLOR_DAYS_TEXT));

        // The x values are the generated noon timestamps and the y values are the constant
        // ceiling; the empty title is not shown because the legend is hidden.
        XYSeries seriesBar = new SimpleXYSeries(weekly, Arrays.asList(barData), "");
        GraphBackgroundBarFormatter mBarFormatter = new GraphBackgroundBarFormatter(Color.parseColor(COLOR_WEEK_BAR), Color.TRANSPARENT);
        paramPlot.addSeries(seriesBar, mBarFormatter);

        // The renderer is fetched after addSeries, because the plot builds the renderer for a
        // formatter type when a series with that formatter is added.
        GraphBackgroundBarRenderer barRenderer = paramPlot.getRenderer(GraphBackgroundBarRenderer.class);
        barRenderer.setBarRoundRadius(PixelUtils.dpToPix(BAR_CORNER_RADIUS));

        // In FIXED_WIDTH mode the renderer uses the explicit bar width set below; the gap and
        // corner radius are dp values converted to pixels.
        barRenderer.setBarWidthStyle(BarRenderer.BarWidthStyle.FIXED_WIDTH);

        barRenderer.setBarGap(PixelUtils.dpToPix(WEEK_BAR_GAP_BETWEEN_BARS));
        barRenderer.setBarWidth(BaseActivity.getActivity().getResources().getDimension(R.dimen.week_bar_width));

        // The domain runs from 12 hours (43,200,000 ms) before the first noon to 12 hours after
        // the last, roughly midnight to midnight, so the outer columns are not clipped. Example: a
        // first noon at t gives a lower bound of t − 43,200,000.
        paramPlot.setDomainBoundaries(seriesBar.getX(0).longValue() - (12 * 60 * 60 * 1000), seriesBar.getX(seriesBar.size() - 1).longValue() + (12 * 60 * 60 * 1000), BoundaryMode.FIXED);

        // Formats each domain tick timestamp with the "EE" pattern in Turkish, giving the
        // abbreviated weekday name of that instant. The SimpleDateFormat belongs to this Format
        // instance alone.
        paramPlot.setDomainValueFormat(new Format() {
            private SimpleDateFormat dateFormat = new SimpleDateFormat("EE", new Locale("tr", "TR"));

            @Override
            public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
                // The tick value is read back as a millisecond timestamp; domain values here are
                // always epoch milliseconds.
                long timestamp = ((Number) obj).longValue();
                Date date = new Date(timestamp);
                return dateFormat.format(date, toAppendTo, pos);
            }

            @Override
            public Object parseObject(String string, ParsePosition position) {
                // Parsing labels back into values is not supported; this Format only formats.
                return null;
            }
        });
        // Domain ticks fall every 12 hours, twice per day column, because each column spans one
        // day on the axis.
        paramPlot.setDomainStep(XYStepMode.INCREMENT_BY_VAL, (1 * 12 * 60 * 60 * 1000));
        paramPlot.setTicksPerDomainLabel(2, 1);

        return paramPlot;
    }

    /**
     * Week background chart for weight with fixed vertical bounds. It derives the ceiling and
     * floor from the data and the threshold values, builds the same seven-day noon columns as
     * prepareWeekGraph, and labels the y axis only at integer ticks equal to a threshold or range
     * bound. Unlike prepareWeekGraph, it keeps the layout widgets and paints range labels in the
     * day-text color. Empty data throws in Collections.max.
     */
    public static XYPlot prepareWeekGraphWeight(XYPlot paramPlot, final Number[] paramRandomDate, final double THRESHOLD_MAX, final double THRESHOLD_MIN, final double RANGE_MAX, final double RANGE_MIN, Number[]... paramRandomData) {

        final ArrayList<Number> allData = new ArrayList<Number>();
        for (Number[] datas : paramRandomData) {
            allData.addAll(Arrays.asList(datas));
        }
        Number max = Collections.max(allData, new NumberComparatorImplementation());
        // Values of 0.1 or less are left out of the minimum so that zero placeholders for days
        // without data do not pull the floor to zero; if no value is above 0.1, the minimum starts
        // at 0.
        ArrayList<Number> allDataNoneZero = new ArrayList<>();
        for (Number number : allData) {
            if (number.doubleValue() > 0.1) {
                allDataNoneZero.add(number);
            }
        }
        Number min;
        if (allDataNoneZero.size() != 0) {
            min = Collections.min(allDataNoneZero, new NumberComparatorImplementation());
        } else min = 0;

        // The ceiling covers the upper threshold even when the data stays below it. Example:
        // threshold 90 with data maximum 80 gives 99; data maximum 100 gives 110.
        if (THRESHOLD_MAX > max.doubleValue()) {
            max = THRESHOLD_MAX * 1.1;
        } else {
            max = max.doubleValue() * 1.1 < 1 ? 1.1 : max.doubleValue() * 1.1;
        }
        // The floor covers the lower threshold and is never below 1. Example: threshold 50 with
        // data minimum 60 gives 45; data minimum 40 gives 36; with no value above 0.1, the minimum
        // 0 is not above 50, and 0 × 0.9 is below 1, so the floor is 1.
        if (THRESHOLD_MIN < min.doubleValue()) {
            min = THRESHOLD_MIN * 0.9;
        } else {
            min = min.doubleValue() * 0.9 < 1 ? 1 : min.doubleValue() * 0.9;
        }

        ArrayList<Number> weekly = new ArrayList<Number>();
        GregorianCalendar cal = new GregorianCalendar(new Locale("tr", "TR"));
        cal.setFirstDayOfWeek(Calendar.MONDAY);

        for (Number mTimeNumber : paramRandomDate) {
            cal.setTimeInMillis(mTimeNumber.longValue());
            cal = (GregorianCalendar) setTimeToMidDay(cal);
            if (!weekly.contains(cal.getTimeInMillis())) {
                for (int i = 0; i < 7; i++) {
                    System.out.println(formatCalendar(cal));

                    weekly.add(cal.getTimeInMillis());

                    cal.add(Calendar.DAY_OF_YEAR, 1);
                }
            }
        }

        Number[] barData = new Number[weekly.size()];
        Arrays.fill(barData, max.doubleValue());

        paramPlot.getGraphWidget().getBackgroundPaint().setColor(android.graphics.Color.TRANSPARENT);
        paramPlot.getGraphWidget().getGridBackgroundPaint().setColor(android.graphics.Color.TRANSPARENT);
        paramPlot.getGraphWidget().getRangeGridLinePaint().setColor(android.graphics.Color.TRANSPARENT);
        paramPlot.getGraphWidget().getDomainGridLinePaint().setColor(android.graphics.Color.TRANSPARENT);
        paramPlot.getGraphWidget().getDomainSubGridLinePaint().setColor(android.graphics.Color.TRANSPARENT);

        paramPlot.setBorderStyle(Plot.BorderStyle.NONE, 0f, 0f);
        paramPlot.setPlotMargins(0, 0, 0, 0);
        paramPlot.getGraphWidget().setRangeLabelWidth(0);
        paramPlot.getGraphWidget().setSize(new SizeMetrics(0, SizeLayoutType.FILL, 0, SizeLayoutType.FILL));

        paramPlot.getLegendWidget().setVisible(false);

        paramPlot.getGraphWidget().getDomainLabelPaint().setColor(Color.parseColor(COLOR_DAYS_TEXT));

        XYSeries seriesBar = new SimpleXYSeries(weekly, Arrays.asList(barData), "");
        GraphBackgroundBarFormatter mBarFormatter = new GraphBackgroundBarFormatter(Color.parseColor(COLOR_WEEK_BAR), Color.TRANSPARENT);
        paramPlot.addSeries(seriesBar, mBarFormatter);

        GraphBackgroundBarRenderer barRenderer = paramPlot.getRenderer(GraphBackgroundBarRenderer.class);
        // Turns on the custom renderer's background-bar flag; prepareWeekGraph leaves it unset.
        barRenderer.setBackGroundBar(true);
        barRenderer.setBarRoundRadius(PixelUtils.dpToPix(BAR_CORNER_RADIUS));

        barRenderer.setBarWidthStyle(BarRenderer.BarWidthStyle.FIXED_WIDTH);

        barRenderer.setBarGap(PixelUtils.dpToPix(WEEK_BAR_GAP_BETWEEN_BARS));
        barRenderer.setBarWidth(BaseActivity.getActivity().getResources().getDimension(R.dimen.week_bar_width));

        paramPlot.setDomainBoundaries(seriesBar.getX(0).longValue() - (12 * 60 * 60 * 1000), seriesBar.getX(seriesBar.size() - 1).longValue() + (12 * 60 * 60 * 1000), BoundaryMode.FIXED);

        paramPlot.setDomainValueFormat(new Format() {
            private SimpleDateFormat dateFormat = new SimpleDateFormat("EE", new Locale("tr", "TR"));

            @Override
            public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
                long timestamp = ((Number) obj).longValue();
                Date date = new Date(timestamp);
                return dateFormat.format(date, toAppendTo, pos);
            }

            @Override
            public Object parseObject(String string, ParsePosition position) {
                return null;
            }
        });
        paramPlot.setDomainStep(XYStepMode.INCREMENT_BY_VAL, (1 * 12 * 60 * 60 * 1000));
        paramPlot.setTicksPerDomainLabel(2, 1);


        // Range labels are blank except at ticks whose truncated long value equals one of the four
        // limits. The limits are doubles, so only whole-number limits can match: a threshold of
        // 90.0 labels the tick at 90, while 72.5 never equals a long and gets no label.
        paramPlot.setRangeValueFormat(new Format() {
            @Override
            public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
                // longValue truncates toward zero, so a tick at 90.7 is compared as 90.
                long value = ((Number) obj).longValue();
                // only label thresholds and range bounds
                if (value != THRESHOLD_MIN && value != THRESHOLD_MAX && value != RANGE_MIN && value != RANGE_MAX) {
                    return new StringBuffer("");
                } else {

                    return new DecimalFormat("#").format(value, toAppendTo, pos);
                }
            }

            @Override
            public Object parseObject(String source, ParsePosition pos) {
                return null;
            }
        });
        // A range step of 1 creates a tick at every unit, so every whole-number limit inside the
        // bounds has a tick the formatter can label.
        paramPlot.setRangeStep(XYStepMode.INCREMENT_BY_VAL, 1);
        paramPlot.getGraphWidget().getRangeLabelPaint().setColor(Color.parseColor(COLOR_DAYS_TEXT));
        // The range is pinned to the computed floor and ceiling, so the plot does not rescale to
        // the data.
        paramPlot.setRangeBoundaries(min, max, BoundaryMode.FIXED);

        return paramPlot;
    }

    /**
     * Week background chart for pulse. The floor is fixed at 0 and the ceiling comes from the data
     * maximum or the upper threshold. The columns use variable width with a 2 dp gap and rounded
     * sides only. Empty data does not throw here, because the maximum falls back to 0, but at
     * least one date is still needed for the domain boundaries.
     */
    public static XYPlot prepareWeekGraphPulse(XYPlot paramPlot, Number[] paramRandomDate, int THRESHOLD_MAX, int THRESHOLD_MIN, int RANGE_MAX, int RANGE_MIN, Number[]... paramRandomData) {

        ArrayList<Number> allData = new ArrayList<Number>();
        for (Number[] datas : paramRandomData) {
            allData.addAll(Arrays.asList(datas));
        }
        // With no data, the maximum is 0, so an upper threshold of 100 gives a ceiling of 110;
        // with a threshold of 0 the else branch yields 0, which is below 1, so the ceiling is 1.1.
        Number max;
        if (allData.size() != 0) {
            max = Collections.max(allData, new NumberComparatorImplementation());
        } else
            max = 0;

        if (THRESHOLD_MAX > max.doubleValue()) {
            max = THRESHOLD_MAX * 1.1;
        } else {
            max = max.doubleValue() * 1.1 < 1 ? 1.1 : max.doubleValue() * 1.1;
        }

        ArrayList<Number> weekly = new ArrayList<Number>();
        GregorianCalendar cal = new GregorianCalendar(new Locale("tr", "TR"));
        cal.setFirstDayOfWeek(Calendar.MONDAY);

        for (Number mTimeNumber : paramRandomDate) {
            cal.setTimeInMillis(mTimeNumber.longValue());
            cal = (GregorianCalendar) setTimeToMidDay(cal);
            if (!weekly.contains(cal.getTimeInMillis())) {
                for (int i = 0; i < 7; i++) {
                    System.out.println(formatCalendar(cal));

                    weekly.add(cal.getTimeInMillis());

                    cal.add(Calendar.DAY_OF_YEAR, 1);
                }
            }
        }

        Number[] barData = new Number[weekly.size()];
        Arrays.fill(barData, max.doubleValue());

        //GRAPH BACKGROUND COLOR
        paramPlot.getGraphWidget().getBackgroundPaint().setColor(android.graphics.Color.TRANSPARENT);
        paramPlot.getGraphWidget().getGridBackgroundPaint().setColor(android.graphics.Color.TRANSPARENT);
        paramPlot.getGraphWidget().getRangeGridLinePaint().setColor(android.graphics.Color.TRANSPARENT);
        paramPlot.getGraphWidget().getDomainGridLinePaint().setColor(android.graphics.Color.TRANSPARENT);
        paramPlot.getGraphWidget().getDomainSubGridLinePaint().setColor(android.graphics.Color.TRANSPARENT);
        paramPlot.setBorderStyle(Plot.BorderStyle.NONE, 0f, 0f);
        paramPlot.setPlotMargins(0, 0, 0, 0);
        paramPlot.getGraphWidget().setRangeLabelWidth(0);
        paramPlot.getGraphWidget().setSize(new SizeMetrics(0, SizeLayoutType.FILL, 0, SizeLayoutType.FILL));

        paramPlot.getLegendWidget().setVisible(false);

        paramPlot.getGraphWidget().getDomainLabelPaint().setColor(Color.parseColor(COLOR_DAYS_TEXT));

        XYSeries seriesBar = new SimpleXYSeries(weekly, Arrays.asList(barData), "");
        GraphBackgroundBarFormatter mBarFormatter = new GraphBackgroundBarFormatter(Color.parseColor(COLOR_WEEK_BAR), Color.TRANSPARENT);
        paramPlot.addSeries(seriesBar, mBarFormatter);

        GraphBackgroundBarRenderer barRenderer = paramPlot.getRenderer(GraphBackgroundBarRenderer.class);
        barRenderer.setBackGroundBar(true);
        barRenderer.setBarRoundRadius(PixelUtils.dpToPix(BAR_CORNER_RADIUS));

        // VARIABLE_WIDTH lets the renderer size each bar from the available space and the gap,
        // instead of the fixed dimension used by the other week charts.
        barRenderer.setBarWidthStyle(BarRenderer.BarWidthStyle.VARIABLE_WIDTH);

        barRenderer.setBarGap(PixelUtils.dpToPix(WEEK_BAR_GAP_BETWEEN_BARS_PULSE));

        // Only the sides of the columns are rounded, a renderer option the other week charts do
        // not enable.
        barRenderer.setRoundSidesOnly(true);

        paramPlot.setDomainBoundaries(seriesBar.getX(0).longValue() - (12 * 60 * 60 * 1000), seriesBar.getX(seriesBar.size() - 1).longValue() + (12 * 60 * 60 * 1000), BoundaryMode.FIXED);
        paramPlot.setDomainValueFormat(new Format() {
            private SimpleDateFormat dateFormat = new SimpleDateFormat("EE", new Locale("tr", "TR"));

            @Override
            public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
                long timestamp = ((Number) obj).longValue();
                Date date = new Date(timestamp);
                return dateFormat.format(date, toAppendTo, pos);
            }

            @Override
            public Object parseObject(String string, ParsePosition position) {
                return null;
            }
        });
        paramPlot.setDomainStep(XYStepMode.INCREMENT_BY_VAL, (1 * 12 * 60 * 60 * 1000));
        paramPlot.setTicksPerDomainLabel(2, 1);
        paramPlot.setRangeValueFormat(new Format() {
            @Override
            public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
                long value = ((Number) obj).longValue();
                // only label thresholds and range bounds
                if (value != THRESHOLD_MIN && value != THRESHOLD_MAX && value != RANGE_MIN && value != RANGE_MAX) {
                    return new StringBuffer("");
                } else {
                    return new DecimalFormat("#").format(value, toAppendTo, pos);
                }
            }

            @Override
            public Object parseObject(String source, ParsePosition pos) {
                return null;
            }
        });
        paramPlot.setRangeStep(XYStepMode.INCREMENT_BY_VAL, 1);
        paramPlot.getGraphWidget().getRangeLabelPaint().setColor(Color.parseColor(COLOR_DAYS_TEXT));
        // The floor is pinned at 0, not derived from the data, so the columns and the line start
        // from zero.
        paramPlot.setRangeBoundaries(0, max, BoundaryMode.FIXED);

        return paramPlot;
    }

    /**
     * Adds a week line series whose point styling comes from WeekLinePointGraphFormatter built
     * with the threshold and range limits. The fill under the line is transparent and the stroke
     * is a 1 dp gray line. The date and data arrays pair by index and should be the same length.
     */
    public static XYPlot addSeriesForWeekLinePointGraph(XYPlot pPlot, int paramThresholdValueMax, int paramThresholdValueMin, int rangeMax, int rangeMin, Number[] pDate, Number[] pData) {

        XYSeries series = new SimpleXYSeries(Arrays.asList(pDate), Arrays.asList(pData),
                null);

        WeekLinePointGraphFormatter formatter = new WeekLinePointGraphFormatter(paramThresholdValueMax, paramThresholdValueMin, rangeMax, rangeMin);

        // A transparent fill leaves only the line and its points visible over the background
        // columns.
        formatter.getFillPaint().setColor(android.graphics.Color.TRANSPARENT);

        formatter.getLinePaint().setColor(Color.parseColor(COLOR_LINE1));
        formatter.getLinePaint().setStrokeWidth(PixelUtils.dpToPix(1));

        pPlot.addSeries(series, formatter);

        return pPlot;

    }

    /**
     * Configures the same formatter, colors and stroke as addSeriesForWeekLinePointGraph; the
     * pulse week chart calls it under its own name.
     */
    public static XYPlot addSeriesForWeekLinePointGraphForPulse(XYPlot pPlot, int paramThresholdValueMax, int paramThresholdValueMin, int rangeMax, int rangeMin, Number[] pDate, Number[] pData) {

        XYSeries series = new SimpleXYSeries(Arrays.asList(pDate), Arrays.asList(pData),
                null);

        WeekLinePointGraphFormatter formatter = new WeekLinePointGraphFormatter(paramThresholdValueMax, paramThresholdValueMin, rangeMax, rangeMin);

        formatter.getFillPaint().setColor(android.graphics.Color.TRANSPARENT);

        formatter.getLinePaint().setColor(Color.parseColor(COLOR_LINE1));
        formatter.getLinePaint().setStrokeWidth(PixelUtils.dpToPix(1));

        pPlot.addSeries(series, formatter);

        return pPlot;

    }

    /**
     * Adds the pulse line for the today chart, with the formatter in its PULSE_TODAY mode, which
     * receives the threshold and range limits for its own point styling.
     */
    public static XYPlot addSeriesForPulseToday(XYPlot pPlot, int paramThresholdValueMax, int paramThresholdValueMin, int rangeMax, int rangeMin, Number[] pDate, Number[] pData) {


        XYSeries series = new SimpleXYSeries(Arrays.asList(pDate), Arrays.asList(pData),
                null);

        DailyGraphPulseBarFormatter formatter = new DailyGraphPulseBarFormatter(paramThresholdValueMax, paramThresholdValueMin, rangeMax, rangeMin, DailyGraphPulseBarFormatter.PULSE_TODAY);

        formatter.getFillPaint().setColor(android.graphics.Color.TRANSPARENT);

        formatter.getLinePaint().setColor(Color.parseColor(COLOR_LINE1));
        formatter.getLinePaint().setStrokeWidth(PixelUtils.dpToPix(1));

        pPlot.addSeries(series, formatter);

        return pPlot;
    }

    /**
     * Adds a weight line series from ArrayLists with the formatter in WEIGHT_MONTH mode; the
     * limits are doubles, matching the weight prepare methods.
     */
    public static XYPlot addSeriesForWeightMonthly(XYPlot pPlot, double paramThresholdValueMax, double paramThresholdValueMin, double rangeMax, double rangeMin, ArrayList<Number> pDate, ArrayList<Number> pData) {


        XYSeries series = new SimpleXYSeries(pDate, pData,
                null);

        DailyGraphWeightBarFormatter formatter = new DailyGraphWeightBarFormatter(paramThresholdValueMax, paramThresholdValueMin, rangeMax, rangeMin, DailyGraphWeightBarFormatter.WEIGHT_MONTH);

        formatter.getFillPaint().setColor(android.graphics.Color.TRANSPARENT);

        formatter.getLinePaint().setColor(Color.parseColor(COLOR_LINE1));
        formatter.getLinePaint().setStrokeWidth(PixelUtils.dpToPix(1));

        pPlot.addSeries(series, formatter);

        return pPlot;

    }

    /**
     * Same as the monthly weight series except for the WEIGHT_WEEK mode passed to the formatter.
     */
    public static XYPlot addSeriesForWeightWeekly(XYPlot pPlot, double paramThresholdValueMax, double paramThresholdValueMin, double rangeMax, double rangeMin, ArrayList<Number> pDate, ArrayList<Number> pData) {

        XYSeries series = new SimpleXYSeries(pDate, pData,
                null);


        DailyGraphWeightBarFormatter formatter = new DailyGraphWeightBarFormatter(paramThresholdValueMax, paramThresholdValueMin, rangeMax, rangeMin, DailyGraphWeightBarFormatter.WEIGHT_WEEK);

        formatter.getFillPaint().setColor(android.graphics.Color.TRANSPARENT);

        formatter.getLinePaint().setColor(Color.parseColor(COLOR_LINE1));
        formatter.getLinePaint().setStrokeWidth(PixelUtils.dpToPix(1));

        pPlot.addSeries(series, formatter);

        return pPlot;

    }

    /**
     * Prepares the pulse today chart: one background column per given x position, integer-valued
     * ceiling, numeric column labels with a special label for column 7, and blank range labels on
     * a 0-to-ceiling range. Domain values here are small index-like numbers, not timestamps, and
     * are labelled by dividing by 10.
     */
    public static XYPlot prepareGraphPulseToday(XYPlot paramPlot, Number[] paramRandomDate, Number thresholdValue, Number[]... paramRandomData) {

        ArrayList<Number> allData = new ArrayList<Number>();
        for (Number[] datas : paramRandomData) {
            allData.addAll(Arrays.asList(datas));
        }
        Number max;
        if (allData.size() != 0) {
            max = Collections.max(allData, new NumberComparatorImplementation());
        } else {
            max = 0;
        }
        ArrayList<Number> weekly = new ArrayList<Number>();
        GregorianCalendar cal = new GregorianCalendar();
        cal.setFirstDayOfWeek(Calendar.MONDAY);

        for (Number mTimeNumber : paramRandomDate) {
            cal.setTimeInMillis(mTimeNumber.longValue());
            cal = (GregorianCalendar) setTimeToMidDay(cal);
            if (!weekly.contains(cal.getTimeInMillis())) {
                for (int i = 0; i < 7; i++) {
                    System.out.println(formatCalendar(cal));

                    weekly.add(cal.getTimeInMillis());

                    cal.add(Calendar.DAY_OF_YEAR, 1);
                }
            }
        }

        // The comparison uses long values and the scaled result is truncated to int. Example: data
        // maximum 130 with threshold 100 gives (int) 143.0 = 143; data maximum 90 with threshold
        // 100 gives 110; threshold 99 gives (int) 108.9 = 108.
        if (max.longValue() > thresholdValue.longValue()) {

            max = ((int) (max.intValue() * 1.1));

        } else {
            max = ((int) (thresholdValue.intValue() * 1.1));

        }

        // One background column per supplied position.
        Number[] barData = new Number[paramRandomDate.length];
        // The ceiling is stored as a long, so the columns reach exactly the integer upper bound
        // set below.
        Arrays.fill(barData, max.longValue());


        paramPlot.setBorderStyle(Plot.BorderStyle.NONE, PixelUtils.dpToPix(30), PixelUtils.dpToPix(30));
        paramPlot.setPlotMargins(0, 0, 0, 0);
        paramPlot.getGraphWidget().setRangeLabelWidth(0);

        paramPlot.getGraphWidget().setSize(new SizeMetrics(0, SizeLayoutType.FILL, 0, SizeLayoutType.FILL));

        paramPlot.getGraphWidget().getBackgroundPaint().setColor(Color.TRANSPARENT);
        paramPlot.getGraphWidget().getGridBackgroundPaint().setColor(android.graphics.Color.TRANSPARENT);
        paramPlot.getGraphWidget().getRangeGridLinePaint().setColor(android.graphics.Color.TRANSPARENT);
        paramPlot.getGraphWidget().getDomainGridLinePaint().setColor(android.graphics.Color.TRANSPARENT);
        paramPlot.getGraphWidget().getDomainSubGridLinePaint().setColor(android.graphics.Color.TRANSPARENT);

        paramPlot.getLegendWidget().setVisible(false);

        XYSeries seriesBar = new SimpleXYSeries(Arrays.asList(paramRandomDate), Arrays.asList(barData), "");
        GraphBackgroundBarFormatter mBarFormatter = new GraphBackgroundBarFormatter(Color.parseColor(AndroidPlotAPI.COLOR_WEEK_BAR), Color.TRANSPARENT);
        paramPlot.addSeries(seriesBar, mBarFormatter);

        GraphBackgroundBarRenderer barRenderer = paramPlot.getRenderer(GraphBackgroundBarRenderer.class);
        barRenderer.setBarRoundRadius(PixelUtils.dpToPix(BAR_CORNER_RADIUS));
        barRenderer.setRoundSidesOnly(false);

        barRenderer.setBarWidthStyle(BarRenderer.BarWidthStyle.FIXED_WIDTH);

        barRenderer.setBarGap(PixelUtils.dpToPix(WEEK_BAR_GAP_BETWEEN_BARS));
        barRenderer.setBarWidth(BaseActivity.getActivity().getResources().getDimension(R.dimen.week_bar_width));

        // The domain is padded by 5 on each side, half of the 10-unit column width the label
        // formatter assumes, so the outer columns are not clipped.
        paramPlot.setDomainBoundaries(seriesBar.getX(0).longValue() - 5, seriesBar.getX(seriesBar.size() - 1).longValue() + 5, BoundaryMode.FIXED);

        // Labels each tick with its column index, x divided by 10 in integer arithmetic, except
        // index 7, which shows the localized last-measurement string. Example: x 35 gives "3"; any
        // x from 70 to 79 gives the last-measurement text.
        paramPlot.setDomainValueFormat(new Format() {
            @Override
            public StringBuffer format(Object object, StringBuffer buffer, FieldPosition field) {
                long timestamp = ((Number) object).longValue() / 10;
                StringBuffer sBuffer;

                if (timestamp != 7) {
                    sBuffer = new DecimalFormat("#").format(timestamp, buffer, field);
                } else {
                    sBuffer = new StringBuffer();
                    sBuffer.append(BaseActivity.getActivity().getString(R.string.txtLastMeasurement));
                }
                return sBuffer;
            }

            @Override
            public Object parseObject(String string, ParsePosition position) {
                return null;
            }
        });

        // A domain step of 5 puts ticks at column edges and centers alternately, given the 10-unit
        // columns and the 5-unit padding.
        paramPlot.setDomainStep(XYStepMode.INCREMENT_BY_VAL, (1 * 5));
        paramPlot.setTicksPerDomainLabel(2, 1);

        paramPlot.getGraphWidget().getDomainLabelPaint().setColor(Color.parseColor(COLOR_DAYS_TEXT));
        paramPlot.getGraphWidget().getDomainOriginLabelPaint().setColor(Color.TRANSPARENT);
        // Range ticks every 100 units, all formatted as empty text, so the range labels take no
        // visible space.
        paramPlot.setRangeStep(XYStepMode.INCREMENT_BY_VAL, (100));
        paramPlot.setRangeValueFormat(new Format() {
            @Override
            public Object parseObject(String string, ParsePosition position) {
                return null;
            }

            @Override
            public StringBuffer format(Object object, StringBuffer buffer, FieldPosition field) {
                return new StringBuffer("");
            }
        });
        paramPlot.getGraphWidget().getRangeLabelPaint().setColor(Color.parseColor(COLOR_DAYS_TEXT));
        // The range is pinned from 0 to the integer ceiling computed above.
        paramPlot.setRangeBoundaries(0, max, BoundaryMode.FIXED);

        return paramPlot;
    }

    /**
     * Adds a horizontal band between the two values with a 1 dp white line and transparent text,
     * so the band shows without a label. It enables drawing through setDrawMarkersEnabled, while
     * addRangeMarkerPulse and addRangeMarkerWeight use setDrawRangeMarkersEnabled.
     */
    public static XYPlot addRangeMarkerPulseToday(XYPlot paramPlot, int paramRangeMin, int paramRangeMax) {

        paramPlot.getGraphWidget().setDrawMarkersEnabled(true);
        YRangeMarker marker = new YRangeMarker(paramRangeMin, paramRangeMax, null);

        marker.getLinePaint().setStrokeWidth(PixelUtils.dpToPix(1));
        marker.getTextPaint().setTextSize(PixelUtils.spToPix(10));

        marker.getLinePaint().setColor(Color.WHITE);
        // The text paint keeps a 10 sp size but is fully transparent, so any value text the marker
        // draws is invisible.
        marker.getTextPaint().setColor(Color.TRANSPARENT);

        paramPlot.addRangeMarker(marker);
        return paramPlot;
    }

    /**
     * Prepares a month background chart with one column per given x position. The ceiling is 1.1
     * times the largest value, never below 1.1; range labels are hidden and the domain shows
     * day-of-month numbers. Empty data throws in Collections.max, and an empty date array fails
     * when the first x value is read.
     */
    public static XYPlot prepareMounthGraph(XYPlot paramPlot, Number[] paramRandomDate, int graphType, Number[]... paramRandomData) {

        ArrayList<Number> allData = new ArrayList<Number>();
        for (Number[] datas : paramRandomData) {
            allData.addAll(Arrays.asList(datas));
        }


        Number max = Collections.max(allData, new NumberComparatorImplementation());
        // Example: a maximum of 40 gives 44; any maximum below 1, such as 0.5, gives 0.55, which
        // is below 1.1, so the ceiling is 1.1.
        max = max.doubleValue() * 1.1 < 1.1 ? 1.1 : max.doubleValue() * 1.1;


        // Unlike the week charts, dates are not expanded into days; each supplied x position gets
        // exactly one column.
        Number[] barData = new Number[paramRandomDate.length];
        Arrays.fill(barData, max.doubleValue());

        //GRAPH BACKGROUND COLOR
        paramPlot.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        paramPlot.setBackgroundPaint(null);
        paramPlot.getGraphWidget().getBackgroundPaint().setColor(android.graphics.Color.TRANSPARENT);
        paramPlot.getGraphWidget().getGridBackgroundPaint().setColor(android.graphics.Color.TRANSPARENT);
        paramPlot.getGraphWidget().getRangeGridLinePaint().setColor(android.graphics.Color.TRANSPARENT);
        paramPlot.getGraphWidget().getDomainGridLinePaint().setColor(android.graphics.Color.TRANSPARENT);
        paramPlot.getGraphWidget().getDomainSubGridLinePaint().setColor(android.graphics.Color.TRANSPARENT);

        paramPlot.getGraphWidget().getRangeLabelPaint().setColor(android.graphics.Color.TRANSPARENT);
        paramPlot.getGraphWidget().getDomainOriginLabelPaint().setColor(android.graphics.Color.TRANSPARENT);

        paramPlot.setBorderStyle(Plot.BorderStyle.NONE, 0f, 0f);
        paramPlot.setPlotMargins(0, 0, 0, 0);
        paramPlot.getGraphWidget().setRangeLabelWidth(0);
        paramPlot.getGraphWidget().setSize(new SizeMetrics(0, SizeLayoutType.FILL, 0, SizeLayoutType.FILL));

        paramPlot.getLegendWidget().setVisible(false);
        paramPlot.getLayoutManager().remove(paramPlot.getRangeLabelWidget());


        paramPlot.getLayoutManager().remove(paramPlot.getLegendWidget());
        paramPlot.getLayoutManager().remove(paramPlot.getDomainLabelWidget());
        paramPlot.getLayoutManager().remove(paramPlot.getTitleWidget());
        paramPlot.getLayoutManager().remove(paramPlot.getRangeLabelWidget());

        paramPlot.getGraphWidget().getDomainLabelPaint().setColor(Color.parseColor(COLOR_DAYS_TEXT));

        XYSeries seriesBar = new SimpleXYSeries(Arrays.asList(paramRandomDate), Arrays.asList(barData), "");
        GraphBackgroundBarFormatter mBarFormatter = new GraphBackgroundBarFormatter(Color.parseColor(COLOR_WEEK_BAR), Color.TRANSPARENT);
        paramPlot.addSeries(seriesBar, mBarFormatter);

        GraphBackgroundBarRenderer barRenderer = paramPlot.getRenderer(GraphBackgroundBarRenderer.class);
        barRenderer.setBarRoundRadius(PixelUtils.dpToPix(BAR_CORNER_RADIUS));

        barRenderer.setBarWidthStyle(BarRenderer.BarWidthStyle.FIXED_WIDTH);

        barRenderer.setBarGap(PixelUtils.dpToPix(MONTH_BAR_GAP_BETWEEN_BARS));
        barRenderer.setBarWidth(MONTH_BAR_WIDTH);


        // Formats each domain tick as a day number: x divided by 10 in integer arithmetic, plus 1.
        paramPlot.setDomainValueFormat(new Format() {

            @Override
            public Object parseObject(String string, ParsePosition position) {
                return null;
            }

            @Override
            public StringBuffer format(Object object, StringBuffer buffer, FieldPosition field) {
                // Example: x 0 gives "1", x 15 gives "2", x 290 gives "30", so columns are
                // expected at multiples of 10 starting from 0.
                return new DecimalFormat("#").format(((Number) object).intValue() / 10 + 1, buffer, field);
            }
        });

        // Padding of 5 on each side is half a 10-unit column, keeping the first and last columns
        // fully inside the plot.
        paramPlot.setDomainBoundaries(seriesBar.getX(0).longValue() - 5, seriesBar.getX(seriesBar.size() - 1).longValue() + 5, BoundaryMode.FIXED);
        // SUBDIVIDE spaces the domain ticks by dividing the domain span rather than stepping by a
        // fixed value, so only a few day numbers are labelled however many columns there are.
        paramPlot.setDomainStep(XYStepMode.SUBDIVIDE, 3);

        return paramPlot;
    }

    /**
     * Month background chart for weight. It computes the ceiling and floor from the data and the
     * thresholds in the same way as prepareWeekGraphWeight, uses one column per given x position
     * with month gap and width, labels days as x / 10 + 1, and pins the range between floor and
     * ceiling. Empty data throws in Collections.max.
     */
    public static XYPlot prepareMonthGraphWeight(XYPlot paramPlot, final Number[] paramRandomDate, final double THRESHOLD_MAX, final double THRESHOLD_MIN, final double RANGE_MAX, final double RANGE_MIN, Number[]... paramRandomData) {

        final ArrayList<Number> allData = new ArrayList<Number>();
        for (Number[] datas : paramRandomData) {
            allData.addAll(Arrays.asList(datas));
        }


        Number max = Collections.max(allData, new NumberComparatorImplementation());
        ArrayList<Number> allDataNoneZero = new ArrayList<>();
        for (Number number : allData) {
            if (number.doubleValue() > 0.1) {
                allDataNoneZero.add(number);
            }
        }
        Number min;
        if (allDataNoneZero.size() != 0) {
            min = Collections.min(allDataNoneZero, new NumberComparatorImplementation());
        } else min = 0;

        if (THRESHOLD_MAX > max.doubleValue()) {
            max = THRESHOLD_MAX * 1.1;
        } else {
            max = max.doubleValue() * 1.1 < 1 ? 1.1 : max.doubleValue() * 1.1;
        }
        // Example: a lower threshold of 50 with a smallest nonzero value of 62 gives a floor of
        // 45; a smallest value of 0.9 gives 0.81, which is below 1, so the floor becomes 1.
        if (THRESHOLD_MIN < min.doubleValue()) {
            min = THRESHOLD_MIN * 0.9;
        } else {
            min = min.doubleValue() * 0.9 < 1 ? 1 : min.doubleValue() * 0.9;
        }

        // The background columns reach the ceiling only; the floor is applied through the range
        // boundaries, not through a second series.
        Number[] barData = new Number[paramRandomDate.length];
        Arrays.fill(barData, max.doubleValue());

        paramPlot.getGraphWidget().getBackgroundPaint().setColor(android.graphics.Color.TRANSPARENT);
        paramPlot.getGraphWidget().getGridBackgroundPaint().setColor(android.graphics.Color.TRANSPARENT);
        paramPlot.getGraphWidget().getRangeGridLinePaint().setColor(android.graphics.Color.TRANSPARENT);
        paramPlot.getGraphWidget().getDomainGridLinePaint().setColor(android.graphics.Color.TRANSPARENT);
        paramPlot.getGraphWidget().getDomainSubGridLinePaint().setColor(android.graphics.Color.TRANSPARENT);

        paramPlot.setBorderStyle(Plot.BorderStyle.NONE, 0f, 0f);
        paramPlot.setPlotMargins(0, 0, 0, 0);
        paramPlot.getGraphWidget().setRangeLabelWidth(0);
        paramPlot.getGraphWidget().setSize(new SizeMetrics(0, SizeLayoutType.FILL, 0, SizeLayoutType.FILL));

        paramPlot.getLegendWidget().setVisible(false);

        paramPlot.getLayoutManager().remove(paramPlot.getRangeLabelWidget());
        paramPlot.getLayoutManager().remove(paramPlot.getLegendWidget());
        paramPlot.getLayoutManager().remove(paramPlot.getDomainLabelWidget());
        paramPlot.getLayoutManager().remove(paramPlot.getTitleWidget());
        paramPlot.getLayoutManager().remove(paramPlot.getRangeLabelWidget());

        paramPlot.getGraphWidget().getDomainLabelPaint().setColor(Color.parseColor(COLOR_DAYS_TEXT));
        // The domain origin label gets the day-text color here, so the first day number stays
        // visible, whereas prepareMounthGraph paints it transparent.
        paramPlot.getGraphWidget().getDomainOriginLabelPaint().setColor(Color.parseColor(COLOR_DAYS_TEXT));


        XYSeries seriesBar = new SimpleXYSeries(Arrays.asList(paramRandomDate), Arrays.asList(barData), "");


        GraphBackgroundBarFormatter mBarFormatter = new GraphBackgroundBarFormatter(Color.parseColor(COLOR_WEEK_BAR), Color.TRANSPARENT);

        paramPlot.addSeries(seriesBar, mBarFormatter);

        GraphBackgroundBarRenderer barRenderer = paramPlot.getRenderer(GraphBackgroundBarRenderer.class);
        barRenderer.setBackGroundBar(true);
        barRenderer.setBarRoundRadius(PixelUtils.dpToPix(BAR_CORNER_RADIUS));

        barRenderer.setBarWidthStyle(BarRenderer.BarWidthStyle.FIXED_WIDTH);

        barRenderer.setBarGap(PixelUtils.dpToPix(MONTH_BAR_GAP_BETWEEN_BARS));
        barRenderer.setBarWidth(MONTH_BAR_WIDTH);


        paramPlot.setDomainValueFormat(new Format() {

            @Override
            public Object parseObject(String string, ParsePosition position) {
                return null;
            }

            @Override
            public StringBuffer format(Object object, StringBuffer buffer, FieldPosition field) {
                return new DecimalFormat("#").format(((Number) object).intValue() / 10 + 1, buffer, field);
            }
        });

        paramPlot.setDomainBoundaries(seriesBar.getX(0).longValue() - 5, seriesBar.getX(seriesBar.size() - 1).longValue() + 5, BoundaryMode.FIXED);
        paramPlot.setDomainStep(XYStepMode.SUBDIVIDE, 3);

        paramPlot.setRangeValueFormat(new Format() {
            @Override
            public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
                long value = ((Number) obj).longValue();
                // only label thresholds and range bounds
                if (value != THRESHOLD_MIN && value != THRESHOLD_MAX && value != RANGE_MIN && value != RANGE_MAX) {
                    return new StringBuffer("");
                } else {

                    return new DecimalFormat("#").format(value, toAppendTo, pos);
                }
            }

            @Override
            public Object parseObject(String source, ParsePosition pos) {
                return null;
            }
        });
        paramPlot.setRangeStep(XYStepMode.INCREMENT_BY_VAL, 1);
        paramPlot.getGraphWidget().getRangeLabelPaint().setColor(Color.parseColor(COLOR_DAYS_TEXT));
        // Pinning the range to the computed floor and ceiling keeps the threshold lines and range
        // markers at stable positions between refreshes.
        paramPlot.setRangeBoundaries(min, max, BoundaryMode.FIXED);

        return paramPlot;
    }

    /**
     * Adds a white 1 dp range band between the two values with transparent text; it is the only
     * marker helper here that turns on showing the range or domain value.
     */
    public static XYPlot addRangeMarker(XYPlot paramPlot, int paramRangeMin, int paramRangeMax) {
        paramPlot.getGraphWidget().setDrawMarkersEnabled(true);
        YRangeMarker marker = new YRangeMarker(paramRangeMin, paramRangeMax, null);

        marker.getLinePaint().setStrokeWidth(PixelUtils.dpToPix(1));
        marker.getTextPaint().setTextSize(PixelUtils.spToPix(10));

        marker.getLinePaint().setColor(Color.WHITE);
        marker.getTextPaint().setColor(Color.TRANSPARENT);
        // Value display is on, but the text paint is transparent, so any value text is drawn
        // invisibly.
        marker.setShowRangeOrDomainValue(true);

        paramPlot.addRangeMarker(marker);

        return paramPlot;
    }

    /**
     * Pulse variant of the range band: integer bounds, range-marker drawing enabled and value
     * display off.
     */
    public static XYPlot addRangeMarkerPulse(XYPlot paramPlot, int paramRangeMin, int paramRangeMax) {
        paramPlot.getGraphWidget().setDrawRangeMarkersEnabled(true);
        YRangeMarker marker = new YRangeMarker(paramRangeMin, paramRangeMax, null);

        marker.getLinePaint().setStrokeWidth(PixelUtils.dpToPix(1));
        marker.getTextPaint().setTextSize(PixelUtils.spToPix(10));

        marker.getLinePaint().setColor(Color.WHITE);
        marker.getTextPaint().setColor(Color.TRANSPARENT);
        marker.setShowRangeOrDomainValue(false);

        paramPlot.addRangeMarker(marker);
        return paramPlot;
    }

    /**
     * Weight variant of the range band: identical to addRangeMarkerPulse except that it takes
     * double bounds.
     */
    public static XYPlot addRangeMarkerWeight(XYPlot paramPlot, double paramRangeMin, double paramRangeMax) {
        paramPlot.getGraphWidget().setDrawRangeMarkersEnabled(true);
        YRangeMarker marker = new YRangeMarker(paramRangeMin, paramRangeMax, null);

        marker.getLinePaint().setStrokeWidth(PixelUtils.dpToPix(1));
        marker.getTextPaint().setTextSize(PixelUtils.spToPix(10));

        marker.getLinePaint().setColor(Color.WHITE);
        marker.getTextPaint().setColor(Color.TRANSPARENT);
        marker.setShowRangeOrDomainValue(false);

        paramPlot.addRangeMarker(marker);
        return paramPlot;
    }

    /**
     * Prepares a year background chart with two constant series per x position: one at the ceiling
     * and one at −0.3 times the ceiling. The lower range boundary is fixed at that negative value,
     * so each column also extends below zero. Domain labels are full Turkish month names taken
     * from x divided by 10. Empty data throws in Collections.max.
     */
    public static XYPlot prepareYearGraph(XYPlot paramPlot, Number[] paramRandomDate, int graphType, Number[]... paramRandomData) {

        ArrayList<Number> allData = new ArrayList<Number>();
        for (Number[] datas : paramRandomData) {
            allData.addAll(Arrays.asList(datas));
        }

        Number max = Collections.max(allData, new NumberComparatorImplementation());
        // The ceiling uses a factor of 1.3. Example: maximum 100 gives 130, and the lower series
        // and lower boundary become −39; any product below 1 yields 1.1.
        max = max.doubleValue() * 1.3 < 1 ? 1.1 : max.doubleValue() * 1.3;

        // The negative series is 30% of the ceiling below zero, matching the lower range boundary
        // set after the series are added.
        Number[] barDataMin = new Number[paramRandomDate.length];
        Arrays.fill(barDataMin, max.doubleValue() * -0.3);

        Number[] barDataMax = new Number[paramRandomDate.length];
        Arrays.fill(barDataMax, max.doubleValue());

        //GRAPH BACKGROUND COLOR
        paramPlot.setBackgroundColor(Color.TRANSPARENT);
        paramPlot.setBackgroundPaint(null);
        paramPlot.getGraphWidget().getBackgroundPaint().setColor(android.graphics.Color.TRANSPARENT);
        paramPlot.getGraphWidget().getGridBackgroundPaint().setColor(android.graphics.Color.TRANSPARENT);
        paramPlot.getGraphWidget().getRangeGridLinePaint().setColor(android.graphics.Color.TRANSPARENT);
        paramPlot.getGraphWidget().getDomainGridLinePaint().setColor(android.graphics.Color.TRANSPARENT);
        paramPlot.getGraphWidget().getDomainSubGridLinePaint().setColor(android.graphics.Color.TRANSPARENT);

        paramPlot.getGraphWidget().getRangeLabelPaint().setColor(android.graphics.Color.TRANSPARENT);
        paramPlot.getGraphWidget().getDomainOriginLabelPaint().setColor(android.graphics.Color.TRANSPARENT);

        paramPlot.setBorderStyle(Plot.BorderStyle.NONE, 0f, 0f);
        paramPlot.setPlotMargins(0, 0, 0, 0);
        paramPlot.getGraphWidget().setRangeLabelWidth(0);
        paramPlot.getGraphWidget().setSize(new SizeMetrics(0, SizeLayoutType.FILL, 0, SizeLayoutType.FILL));

        paramPlot.getLegendWidget().setVisible(false);
        paramPlot.getLayoutManager().remove(paramPlot.getRangeLabelWidget());

        paramPlot.getLayoutManager().remove(paramPlot.getLegendWidget());
        paramPlot.getLayoutManager().remove(paramPlot.getDomainLabelWidget());
        paramPlot.getLayoutManager().remove(paramPlot.getTitleWidget());
        paramPlot.getLayoutManager().remove(paramPlot.getRangeLabelWidget());

        paramPlot.getGraphWidget().getDomainLabelPaint().setColor(Color.parseColor(COLOR_DAYS_TEXT));

        XYSeries seriesBarMin = new SimpleXYSeries(Arrays.asList(paramRandomDate), Arrays.asList(barDataMin), "");
        XYSeries seriesBarMax = new SimpleXYSeries(Arrays.asList(paramRandomDate), Arrays.asList(barDataMax), "");
        GraphBackgroundBarFormatter mBarFormatter = new GraphBackgroundBarFormatter(Color.parseColor(COLOR_WEEK_BAR), Color.TRANSPARENT);
        // Both series share one formatter instance and therefore one renderer, which draws the
        // negative and positive columns at each x.
        paramPlot.addSeries(seriesBarMin, mBarFormatter);
        paramPlot.addSeries(seriesBarMax, mBarFormatter);
        // Only the lower range boundary is fixed here; the upper bound is left to the plot.
        paramPlot.setRangeLowerBoundary(max.doubleValue() * -0.3, BoundaryMode.FIXED);

        GraphBackgroundBarRenderer barRenderer = paramPlot.getRenderer(GraphBackgroundBarRenderer.class);

        barRenderer.setBarRoundRadius(PixelUtils.dpToPix(BAR_CORNER_RADIUS));

        barRenderer.setBarWidthStyle(BarRenderer.BarWidthStyle.FIXED_WIDTH);

        barRenderer.setBarGap(PixelUtils.dpToPix(YEAR_BAR_GAP_BETWEEN_BARS));
        barRenderer.setBarWidth(YEAR_BAR_WIDTH);

        // Domain bounds use intValue, unlike the long bounds of the week and month charts, so x
        // values must fit in an int.
        paramPlot.setDomainBoundaries(seriesBarMax.getX(0).intValue() - 5, seriesBarMax.getX(seriesBarMax.size() - 1).intValue() + 5, BoundaryMode.FIXED);
        paramPlot.setDomainStep(XYStepMode.INCREMENT_BY_VAL, (1 * 5));
        paramPlot.setTicksPerDomainLabel(2, 1);
        // Formats each domain tick as a full month name with the "MMMMM" pattern in Turkish.
        paramPlot.setDomainValueFormat(new Format() {
            private SimpleDateFormat dateFormat = new SimpleDateFormat("MMMMM", new Locale("tr", "TR"));

            @Override
            public Object parseObject(String string, ParsePosition position) {
                return null;
            }

            @Override
            public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
                // The month index is x divided by 10 in integer arithmetic, set on a calendar at
                // the current date. Example: x 0 gives Calendar.JANUARY, and any x from 110 to 119
                // gives month 11, December.
                int timestamp = ((Number) obj).intValue();
                Calendar cl = Calendar.getInstance(new Locale("tr", "TR"));
                cl.set(Calendar.MONTH, ((timestamp / 10)));

                return dateFormat.format(cl.getTime(), toAppendTo, pos);
            }

        });

        return paramPlot;
    }

    /**
     * Year background chart for weight with explicit floor and ceiling series per x position,
     * month-name domain labels and limit-only range labels. Its margins are wider than the other
     * weight charts: ×1.2 above and a flat 6 units below. Empty data throws in Collections.max.
     */
    public static XYPlot prepareYearGraphWeight(XYPlot paramPlot, final Number[] paramRandomDate, final double THRESHOLD_MAX, final double THRESHOLD_MIN, final double RANGE_MAX, final double RANGE_MIN, Number[]... paramRandomData) {

        final ArrayList<Number> allData = new ArrayList<Number>();
        for (Number[] datas : paramRandomData) {
            allData.addAll(Arrays.asList(datas));
        }
        Number max = Collections.max(allData, new NumberComparatorImplementation());
        ArrayList<Number> allDataNoneZero = new ArrayList<>();
        for (Number number : allData) {
            if (number.doubleValue() > 0.1) {
                allDataNoneZero.add(number);
            }
        }
        Number min;
        if (allDataNoneZero.size() != 0) {
            min = Collections.min(allDataNoneZero, new NumberComparatorImplementation());
        } else min = 0;

        //if maximum value is smaller than the given threshold, derive max from the threshold
        if (THRESHOLD_MAX > max.doubleValue()) {
            // Example: upper threshold 90 with a data maximum of 85 gives 108; a data maximum of
            // 100 gives 120; a scaled value below 1 gives 1.0.
            max = THRESHOLD_MAX * 1.2;
        } else {
            max = max.doubleValue() * 1.2 < 1 ? 1.0 : max.doubleValue() * 1.2;
        }
        //if minimum value is bigger than the given threshold, derive min from the threshold
        if (THRESHOLD_MIN < min.doubleValue()) {
            // Example: lower threshold 50 with a smallest nonzero value of 60 gives 44; a smallest
            // value of 40 gives 34; a smallest value of 5 gives −1, which is below 1, so the floor
            // is 1.0.
            min = THRESHOLD_MIN - 6.0;
        } else {
            min = min.doubleValue() - 6.0 < 1 ? 1.0 : min.doubleValue() - 6.0;
        }

        // The lower series sits exactly at the floor and the upper at the ceiling, so the columns
        // fill the whole fixed range.
        Number[] barDataMin = new Number[paramRandomDate.length];
        Arrays.fill(barDataMin, min);

        Number[] barDataMax = new Number[paramRandomDate.length];
        Arrays.fill(barDataMax, max);

        //GRAPH BACKGROUND COLOR
        paramPlot.setBackgroundColor(Color.TRANSPARENT);
        paramPlot.setBackgroundPaint(null);
        paramPlot.getGraphWidget().getBackgroundPaint().setColor(android.graphics.Color.TRANSPARENT);
        paramPlot.getGraphWidget().getGridBackgroundPaint().setColor(android.graphics.Color.TRANSPARENT);
        paramPlot.getGraphWidget().getRangeGridLinePaint().setColor(android.graphics.Color.TRANSPARENT);
        paramPlot.getGraphWidget().getDomainGridLinePaint().setColor(android.graphics.Color.TRANSPARENT);
        paramPlot.getGraphWidget().getDomainSubGridLinePaint().setColor(android.graphics.Color.TRANSPARENT);

        paramPlot.getGraphWidget().getRangeLabelPaint().setColor(android.graphics.Color.TRANSPARENT);
        paramPlot.getGraphWidget().getDomainOriginLabelPaint().setColor(android.graphics.Color.TRANSPARENT);

        paramPlot.setBorderStyle(Plot.BorderStyle.NONE, 0f, 0f);
        paramPlot.setPlotMargins(0, 0, 0, 0);
        paramPlot.getGraphWidget().setRangeLabelWidth(0);
        paramPlot.getGraphWidget().setSize(new SizeMetrics(0, SizeLayoutType.FILL, 0, SizeLayoutType.FILL));

        paramPlot.getLegendWidget().setVisible(false);
        paramPlot.getLayoutManager().remove(paramPlot.getRangeLabelWidget());

        paramPlot.getLayoutManager().remove(paramPlot.getLegendWidget());
        paramPlot.getLayoutManager().remove(paramPlot.getDomainLabelWidget());
        paramPlot.getLayoutManager().remove(paramPlot.getTitleWidget());
        paramPlot.getLayoutManager().remove(paramPlot.getRangeLabelWidget());

        paramPlot.getGraphWidget().getDomainLabelPaint().setColor(Color.parseColor(COLOR_DAYS_TEXT));

        XYSeries seriesBarMin = new SimpleXYSeries(Arrays.asList(paramRandomDate), Arrays.asList(barDataMin), "");
        XYSeries seriesBarMax = new SimpleXYSeries(Arrays.asList(paramRandomDate), Arrays.asList(barDataMax), "");
        GraphBackgroundBarFormatter mBarFormatter = new GraphBackgroundBarFormatter(Color.parseColor(COLOR_WEEK_BAR), Color.TRANSPARENT);
        paramPlot.addSeries(seriesBarMin, mBarFormatter);
        paramPlot.addSeries(seriesBarMax, mBarFormatter);
        // Both range bounds are pinned to the same values as the two background series, so the
        // columns span the full chart height.
        paramPlot.setRangeUpperBoundary(max, BoundaryMode.FIXED);
        paramPlot.setRangeLowerBoundary(min, BoundaryMode.FIXED);

        GraphBackgroundBarRenderer barRenderer = paramPlot.getRenderer(GraphBackgroundBarRenderer.class);
        barRenderer.setBackGroundBar(true);
        barRenderer.setBarRoundRadius(PixelUtils.dpToPix(BAR_CORNER_RADIUS));

        barRenderer.setBarWidthStyle(BarRenderer.BarWidthStyle.FIXED_WIDTH);

        barRenderer.setBarGap(PixelUtils.dpToPix(YEAR_BAR_GAP_BETWEEN_BARS));
        barRenderer.setBarWidth(YEAR_BAR_WIDTH);


        paramPlot.setDomainBoundaries(seriesBarMax.getX(0).intValue() - 5, seriesBarMax.getX(seriesBarMax.size() - 1).intValue() + 5, BoundaryMode.FIXED);
        paramPlot.setDomainStep(XYStepMode.INCREMENT_BY_VAL, (1 * 5));
        paramPlot.setTicksPerDomainLabel(2, 1);
        paramPlot.setDomainValueFormat(new Format() {
            private SimpleDateFormat dateFormat = new SimpleDateFormat("MMMMM", new Locale("tr", "TR"));

            @Override
            public Object parseObject(String string, ParsePosition position) {
                return null;
            }

            @Override
            public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
                int timestamp = ((Number) obj).intValue();
                Calendar cl = Calendar.getInstance(new Locale("tr", "TR"));
                cl.set(Calendar.MONTH, ((timestamp / 10)));

                return dateFormat.format(cl.getTime(), toAppendTo, pos);
            }

        });
        paramPlot.setRangeValueFormat(new Format() {
            @Override
            public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
                long value = ((Number) obj).longValue();
                // only label thresholds and range bounds
                if (value != THRESHOLD_MIN && value != THRESHOLD_MAX && value != RANGE_MIN && value != RANGE_MAX) {
                    return new StringBuffer("");
                } else {

                    return new DecimalFormat("#").format(value, toAppendTo, pos);
                }
            }

            @Override
            public Object parseObject(String source, ParsePosition pos) {
                return null;
            }
        });
        paramPlot.setRangeStep(XYStepMode.INCREMENT_BY_VAL, 1);
        paramPlot.getGraphWidget().getRangeLabelPaint().setColor(Color.parseColor(COLOR_DAYS_TEXT));
        return paramPlot;
    }

    /**
     * Year background chart for pulse, built like prepareYearGraphWeight but with ×1.1 and ×0.9
     * margins. Empty data does not throw, because both the maximum and the minimum fall back to 0;
     * at least one date is still needed for the domain boundaries.
     */
    public static XYPlot prepareYearGraphPulse(XYPlot paramPlot, Number[] paramRandomDate, int THRESHOLD_MAX, int THRESHOLD_MIN, int RANGE_MAX, int RANGE_MIN, Number[]... paramRandomData) {

        ArrayList<Number> allData = new ArrayList<Number>();
        for (Number[] datas : paramRandomData) {
            allData.addAll(Arrays.asList(datas));
        }

        // The minimum ignores values of 0.1 or less, so months without readings, stored as zero,
        // do not drag the floor down.
        ArrayList<Number> allDataNonZero = new ArrayList<>();
        for (Number number : allData) {
            if (number.doubleValue() > 0.1) {
                allDataNonZero.add(number);
            }
        }
        Number max;
        if (allData.size() != 0) {
            max = Collections.max(allData, new NumberComparatorImplementation());
        } else {
            max = 0;
        }
        Number min;
        if (allDataNonZero.size() != 0) {
            min = Collections.min(allDataNonZero, new NumberComparatorImplementation());
        } else min = 0;

        //if maximum value is smaller than the given threshold, derive max from the threshold
        if (THRESHOLD_MAX > max.doubleValue()) {
            // Example: upper threshold 100 with a data maximum of 90 gives 110.0; a data maximum
            // of 120 gives 132.0; with no data, an upper threshold of 0 gives the integer 1.
            max = THRESHOLD_MAX * 1.1;
        } else {
            max = max.doubleValue() * 1.1 < 1 ? 1 : max.doubleValue() * 1.1;
        }
        //if minimum value is bigger than the given threshold, derive min from the threshold
        if (THRESHOLD_MIN < min.doubleValue()) {
            min = THRESHOLD_MIN * 0.9;
        } else {
            // Example: lower threshold 60 with a smallest nonzero value of 70 gives 54.0; a
            // smallest value of 50 gives 45.0; with no data, the minimum 0 gives 0, which is below
            // 1, so the floor is 1.
            min = min.doubleValue() * 0.9 < 1 ? 1 : min.doubleValue() * 0.9;
        }

        Number[] barDataMin = new Number[paramRandomDate.length];
        // The floor and ceiling Numbers are placed into the background series unchanged, so each
        // element may be an Integer or a Double depending on the branch taken.
        Arrays.fill(barDataMin, min);

        Number[] barDataMax = new Number[paramRandomDate.length];
        Arrays.fill(barDataMax, max);

        //GRAPH BACKGROUND COLOR
        paramPlot.setBackgroundColor(Color.TRANSPARENT);
        paramPlot.setBackgroundPaint(null);
        paramPlot.getGraphWidget().getBackgroundPaint().setColor(android.graphics.Color.TRANSPARENT);
        paramPlot.getGraphWidget().getGridBackgroundPaint().setColor(android.graphics.Color.TRANSPARENT);
        paramPlot.getGraphWidget().getRangeGridLinePaint().setColor(android.graphics.Color.TRANSPARENT);
        paramPlot.getGraphWidget().getDomainGridLinePaint().setColor(android.graphics.Color.TRANSPARENT);
        paramPlot.getGraphWidget().getDomainSubGridLinePaint().setColor(android.graphics.Color.TRANSPARENT);

        paramPlot.getGraphWidget().getRangeLabelPaint().setColor(android.graphics.Color.TRANSPARENT);
        paramPlot.getGraphWidget().getDomainOriginLabelPaint().setColor(android.graphics.Color.TRANSPARENT);

        paramPlot.setBorderStyle(Plot.BorderStyle.NONE, 0f, 0f);
        paramPlot.setPlotMargins(0, 0, 0, 0);
        paramPlot.getGraphWidget().setRangeLabelWidth(0);
        paramPlot.getGraphWidget().setSize(new SizeMetrics(0, SizeLayoutType.FILL, 0, SizeLayoutType.FILL));

        paramPlot.getLegendWidget().setVisible(false);
        paramPlot.getLayoutManager().remove(paramPlot.getRangeLabelWidget());

        paramPlot.getLayoutManager().remove(paramPlot.getLegendWidget());
        paramPlot.getLayoutManager().remove(paramPlot.getDomainLabelWidget());
        paramPlot.getLayoutManager().remove(paramPlot.getTitleWidget());
        paramPlot.getLayoutManager().remove(paramPlot.getRangeLabelWidget());

        paramPlot.getGraphWidget().getDomainLabelPaint().setColor(Color.parseColor(COLOR_DAYS_TEXT));

        XYSeries seriesBarMin = new SimpleXYSeries(Arrays.asList(paramRandomDate), Arrays.asList(barDataMin), "");
        final XYSeries seriesBarMax = new SimpleXYSeries(Arrays.asList(paramRandomDate), Arrays.asList(barDataMax), "");
        GraphBackgroundBarFormatter mBarFormatter = new GraphBackgroundBarFormatter(Color.parseColor(COLOR_WEEK_BAR), Color.TRANSPARENT);
        paramPlot.addSeries(seriesBarMin, mBarFormatter);
        paramPlot.addSeries(seriesBarMax, mBarFormatter);
        paramPlot.setRangeUpperBoundary(max, BoundaryMode.FIXED);
        paramPlot.setRangeLowerBoundary(min, BoundaryMode.FIXED);

        GraphBackgroundBarRenderer barRenderer = paramPlot.getRenderer(GraphBackgroundBarRenderer.class);
        barRenderer.setBackGroundBar(true);
        barRenderer.setBarRoundRadius(PixelUtils.dpToPix(BAR_CORNER_RADIUS));

        barRenderer.setBarWidthStyle(BarRenderer.BarWidthStyle.FIXED_WIDTH);

        barRenderer.setBarGap(PixelUtils.dpToPix(YEAR_BAR_GAP_BETWEEN_BARS));
        barRenderer.setBarWidth(YEAR_BAR_WIDTH);


        paramPlot.setDomainBoundaries(seriesBarMax.getX(0).intValue() - 5, seriesBarMax.getX(seriesBarMax.size() - 1).intValue() + 5, BoundaryMode.FIXED);
        paramPlot.setDomainStep(XYStepMode.INCREMENT_BY_VAL, (5));
        paramPlot.setTicksPerDomainLabel(2, 1);
        paramPlot.setDomainValueFormat(new Format() {
            private SimpleDateFormat dateFormat = new SimpleDateFormat("MMMMM", new Locale("tr", "TR"));

            @Override
            public Object parseObject(String string, ParsePosition position) {
                return null;
            }

            @Override
            public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
                int timestamp = ((Number) obj).intValue();
                Calendar cl = Calendar.getInstance(new Locale("tr", "TR"));
                cl.set(Calendar.MONTH, ((timestamp / 10)));

                return dateFormat.format(cl.getTime(), toAppendTo, pos);
            }

        });
        paramPlot.setRangeValueFormat(new Format() {
            @Override
            public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
                long value = ((Number) obj).longValue();
                // only label thresholds and range bounds
                if (value != THRESHOLD_MIN && value != THRESHOLD_MAX && value != RANGE_MIN && value != RANGE_MAX) {
                    return new StringBuffer("");
                } else {

                    return new DecimalFormat("#").format(value, toAppendTo, pos);
                }
            }

            @Override
            public Object parseObject(String source, ParsePosition pos) {
                return null;
            }
        });
        paramPlot.setRangeStep(XYStepMode.INCREMENT_BY_VAL, 1);
        paramPlot.getGraphWidget().getRangeLabelPaint().setColor(Color.parseColor(COLOR_DAYS_TEXT));
        return paramPlot;
    }

    /**
     * Prepares a 24-hour background chart: one column per x position up to the ceiling, no bar
     * rounding beyond the standard radius, day-bar width, and domain labels only at the first,
     * middle and last columns. Empty data throws in Collections.max.
     */
    public static XYPlot prepareDailyGraph(XYPlot paramPlot, Number[] paramRandomDate, int graphType, Number[]... paramRandomData) {

        ArrayList<Number> allData = new ArrayList<Number>();
        for (Number[] datas : paramRandomData) {
            allData.addAll(Arrays.asList(datas));
        }
        Number max = Collections.max(allData, new NumberComparatorImplementation());
        // Here the fallback is 1, not 1.1: a maximum of 0.5 gives 0.55, which is below 1.1, so the
        // ceiling is 1; a maximum of 10 gives 11.
        max = max.doubleValue() * 1.1 < 1.1 ? 1 : max.doubleValue() * 1.1;

        Number[] barData = new Number[paramRandomDate.length];
        Arrays.fill(barData, max.doubleValue());

        //GRAPH BACKGROUND COLOR
        paramPlot.setBackgroundColor(Color.TRANSPARENT);
        paramPlot.setBackgroundPaint(null);
        paramPlot.setBackgroundColor(Color.TRANSPARENT);
        paramPlot.getGraphWidget().getBackgroundPaint().setColor(android.graphics.Color.TRANSPARENT);
        paramPlot.getGraphWidget().getGridBackgroundPaint().setColor(android.graphics.Color.TRANSPARENT);
        paramPlot.getGraphWidget().getRangeGridLinePaint().setColor(android.graphics.Color.TRANSPARENT);
        paramPlot.getGraphWidget().getDomainGridLinePaint().setColor(android.graphics.Color.TRANSPARENT);
        paramPlot.getGraphWidget().getDomainSubGridLinePaint().setColor(android.graphics.Color.TRANSPARENT);

        paramPlot.getGraphWidget().getRangeLabelPaint().setColor(android.graphics.Color.TRANSPARENT);
        paramPlot.getGraphWidget().getDomainOriginLabelPaint().setColor(android.graphics.Color.TRANSPARENT);

        paramPlot.setBorderStyle(Plot.BorderStyle.NONE, 0f, 0f);
        paramPlot.setPlotMargins(0, 0, 0, 0);
        paramPlot.getGraphWidget().setRangeLabelWidth(0);
        paramPlot.getGraphWidget().setSize(new SizeMetrics(0, SizeLayoutType.FILL, 0, SizeLayoutType.FILL));

        paramPlot.getLegendWidget().setVisible(false);
        paramPlot.getLayoutManager().remove(paramPlot.getRangeLabelWidget());

        paramPlot.getLayoutManager().remove(paramPlot.getLegendWidget());
        paramPlot.getLayoutManager().remove(paramPlot.getDomainLabelWidget());
        paramPlot.getLayoutManager().remove(paramPlot.getTitleWidget());
        paramPlot.getLayoutManager().remove(paramPlot.getRangeLabelWidget());

        paramPlot.getGraphWidget().getDomainLabelPaint().setColor(Color.parseColor(COLOR_DAYS_TEXT));


        XYSeries seriesBar = new SimpleXYSeries(Arrays.asList(paramRandomDate), Arrays.asList(barData), "");
        GraphBackgroundBarFormatter mBarFormatter = new GraphBackgroundBarFormatter(Color.parseColor(COLOR_WEEK_BAR), Color.TRANSPARENT);
        paramPlot.addSeries(seriesBar, mBarFormatter);

        GraphBackgroundBarRenderer barRenderer = paramPlot.getRenderer(GraphBackgroundBarRenderer.class);
        barRenderer.setBarRoundRadius(PixelUtils.dpToPix(BAR_CORNER_RADIUS));

        barRenderer.setBarWidthStyle(BarRenderer.BarWidthStyle.FIXED_WIDTH);

        // The gap reuses the month constant while the width comes from the day-bar dimension.
        barRenderer.setBarGap(PixelUtils.dpToPix(MONTH_BAR_GAP_BETWEEN_BARS));


        barRenderer.setBarWidth(DAY_BAR_WIDTH);


        // Labels three columns by index, x divided by 10: index 1 shows "00:00", index 11 shows
        // "12:00", and the index one less than the size of the first background series shows
        // "23:59"; all other ticks are blank. That size is looked up from the plot each time a
        // label is drawn.
        paramPlot.setDomainValueFormat(new Format() {
            @Override
            public Object parseObject(String string, ParsePosition position) {
                return null;
            }

            @Override
            public StringBuffer format(Object object, StringBuffer buffer, FieldPosition field) {
                // The fixed indices are tested first, so if the last index happens to be 1 or 11
                // the fixed text wins.
                if (((Number) object).intValue() / 10 == 1) {
                    return buffer.append("00:00");
                } else if (((Number) object).intValue() / 10 == 11) {
                    return buffer.append("12:00");
                } else if (((Number) object).intValue() / 10 == ((XYSeries) (paramPlot.getSeriesListForRenderer(GraphBackgroundBarRenderer.class)).get(0)).size() - 1) {
                    // Example: with 25 background columns, index 24 (x 240–249) gets "23:59".
                    return buffer.append("23:59");
                } else {
                    return buffer.append("");
                }
            }
        });


        paramPlot.setDomainBoundaries(seriesBar.getX(0).longValue() - 5, seriesBar.getX(seriesBar.size() - 1).longValue() + 5, BoundaryMode.FIXED);
        // A domain step of 10 places one tick per 10-unit column, so the formatter is asked once
        // per column.
        paramPlot.setDomainStep(XYStepMode.INCREMENT_BY_VAL, (1 * 10));


        return paramPlot;
    }

    /**
     * Prepares the daily sleep background chart: a ceiling from the data or the threshold, one
     * column per x position, a width that shrinks with the number of columns, and two text labels
     * at the first and last columns taken from lstSleepTimes. Empty data throws in
     * Collections.max, and an empty date array throws ArithmeticException when the width is
     * divided by its length.
     */
    public static XYPlot prepareDailySleepGraph(XYPlot paramPlot, Number[] paramRandomDate, int thresholdValueMax, List<String> lstSleepTimes, Number[]... paramRandomData) {

        ArrayList<Number> allData = new ArrayList<Number>();
        for (Number[] datas : paramRandomData) {
            allData.addAll(Arrays.asList(datas));
        }

        Number max = Collections.max(allData, new NumberComparatorImplementation());
        // The test uses long values but the scaling keeps the fraction. Example: data maximum 9.5
        // with threshold 9 compares 9 > 9, which is false, so the ceiling is 9 × 1.1 = 9.9 rather
        // than 10.45.
        if (max.longValue() > thresholdValueMax) {

            max = max.doubleValue() * 1.1;

        } else {
            max = thresholdValueMax * 1.1;

        }

        Number[] barData = new Number[paramRandomDate.length];
        Arrays.fill(barData, max.doubleValue());

        //GRAPH BACKGROUND COLOR
        paramPlot.setBackgroundColor(Color.TRANSPARENT);
        paramPlot.setBackgroundPaint(null);
        paramPlot.getGraphWidget().getBackgroundPaint().setColor(android.graphics.Color.TRANSPARENT);
        paramPlot.getGraphWidget().getGridBackgroundPaint().setColor(android.graphics.Color.TRANSPARENT);
        paramPlot.getGraphWidget().getRangeGridLinePaint().setColor(android.graphics.Color.TRANSPARENT);
        paramPlot.getGraphWidget().getDomainGridLinePaint().setColor(android.graphics.Color.TRANSPARENT);
        paramPlot.getGraphWidget().getDomainSubGridLinePaint().setColor(android.graphics.Color.TRANSPARENT);

        paramPlot.getGraphWidget().getRangeLabelPaint().setColor(android.graphics.Color.TRANSPARENT);
        paramPlot.getGraphWidget().getDomainOriginLabelPaint().setColor(android.graphics.Color.TRANSPARENT);

        paramPlot.setBorderStyle(Plot.BorderStyle.NONE, 0f, 0f);
        paramPlot.setPlotMargins(0, 0, 0, 0);
        paramPlot.getGraphWidget().setRangeLabelWidth(0);
        paramPlot.getGraphWidget().setSize(new SizeMetrics(0, SizeLayoutType.FILL, 0, SizeLayoutType.FILL));

        paramPlot.getLegendWidget().setVisible(false);
        paramPlot.getLayoutManager().remove(paramPlot.getRangeLabelWidget());

        paramPlot.getLayoutManager().remove(paramPlot.getLegendWidget());
        paramPlot.getLayoutManager().remove(paramPlot.getDomainLabelWidget());
        paramPlot.getLayoutManager().remove(paramPlot.getTitleWidget());
        paramPlot.getLayoutManager().remove(paramPlot.getRangeLabelWidget());

        paramPlot.getGraphWidget().getDomainLabelPaint().setColor(Color.parseColor(COLOR_DAYS_TEXT));

        XYSeries seriesBar = new SimpleXYSeries(Arrays.asList(paramRandomDate), Arrays.asList(barData), "");
        GraphBackgroundBarFormatter mBarFormatter = new GraphBackgroundBarFormatter(Color.parseColor(AndroidPlotAPI.COLOR_WEEK_BAR), Color.TRANSPARENT);
        paramPlot.addSeries(seriesBar, mBarFormatter);

        GraphBackgroundBarRenderer barRenderer = paramPlot.getRenderer(GraphBackgroundBarRenderer.class);
        barRenderer.setBarWidthStyle(BarRenderer.BarWidthStyle.FIXED_WIDTH);

        // Widths share a budget of 350 dp in integer division, with a minimum of 1 dp. Example: 7
        // dates give 50 dp per bar; 500 dates give 0, so 1 dp is used.
        barRenderer.setBarWidth((PixelUtils.dpToPix((350 / paramRandomDate.length) <= 0 ? 1 : 350 / paramRandomDate.length)));


        // The label formatter reads lstSleepTimes and paramPlot when labels are drawn, not when it
        // is built, so later changes to the list show up on the next redraw.
        paramPlot.setDomainValueFormat(new Format() {

            @Override
            public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
                // Column index is (x + 5) / 10, rounding x to the nearest column. Index 1 shows
                // the first entry and an index equal to the background series size shows the
                // second; others are blank. Example: with 8 columns, x from 75 to 84 gives index
                // 8, the last label. A non-empty list needs at least two entries.
                return (((((Number) obj).intValue()) + 5) / 10) == 1 ? toAppendTo.append(lstSleepTimes == null || lstSleepTimes.isEmpty() ? "" : lstSleepTimes.get(0)) : ((XYSeries) (paramPlot.getSeriesListForRenderer(GraphBackgroundBarRenderer.class)).get(0)).size() == (((((Number) obj).intValue()) + 5) / 10) ? toAppendTo.append(lstSleepTimes == null || lstSleepTimes.isEmpty() ? "" : lstSleepTimes.get(1)) : toAppendTo.append("");
            }

            @Override
            public Object parseObject(String string, ParsePosition position) {
                return null;
            }
        });


        // A domain step of 5 puts a tick at every half column, and the 5-unit padding keeps the
        // outer columns inside the plot.
        paramPlot.setDomainBoundaries(seriesBar.getX(0).longValue() - 5, seriesBar.getX(seriesBar.size() - 1).longValue() + 5, BoundaryMode.FIXED);
        paramPlot.setDomainStep(XYStepMode.INCREMENT_BY_VAL, (1 * 5));
        paramPlot.setTicksPerDomainLabel(2, 1);


        return paramPlot;
    }

    /**
     * Adds the daily sleep bars as two series on one SleepGraphBarFormatter: the supplied minimum
     * values and a top series that is at the integer ceiling wherever a maximum value is nonzero
     * and 0 elsewhere. The width is a 400 dp budget divided by the number of dates. Empty
     * maxNumbers throws in Collections.max.
     */
    public static XYPlot addSeriesForSleepDailyBarGraph(XYPlot paramPlot, final int thresholdValueMax, Number[] maxNumbers, Number[] minNumbers, Number[] paramRandomDate, int graphType) {

        ArrayList<Number> allData = new ArrayList<Number>();
        // Only the maximum values feed the ceiling; the minimum values are not inspected.
        for (Number[] datas : new Number[][]{maxNumbers}) {
            allData.addAll(Arrays.asList(datas));
        }
        Number max = Collections.max(allData, new NumberComparatorImplementation());
        if (max.longValue() > thresholdValueMax) {
            // Example: a largest maximum of 8 with threshold 10 gives (int) 11.0 = 11; a largest
            // maximum of 12 gives (int) 13.2 = 13.
            max = ((int) (max.intValue() * 1.1));

        } else {
            max = ((int) (thresholdValueMax * 1.1));

        }

        Number[] barData = new Number[maxNumbers.length];
        for (int i = 0; i < barData.length; i++) {
            // intValue truncates, so a maximum value such as 0.5 counts as zero and its column
            // gets no top bar.
            if (maxNumbers[i].intValue() != 0) {
                barData[i] = max.longValue();
            } else {
                barData[i] = 0;
            }
        }

        // Both series share the date array as x values, so minNumbers, maxNumbers and the dates
        // must align index by index.
        XYSeries minimumSeries = new SimpleXYSeries(Arrays.asList(paramRandomDate), Arrays.asList(minNumbers), "");
        XYSeries maximumSeries = new SimpleXYSeries(Arrays.asList(paramRandomDate), Arrays.asList(barData), "");

        SleepGraphBarFormatter rangeFormatter = new SleepGraphBarFormatter(Color.parseColor(COLOR_DAILY_SLEEP_GRAPH), Color.TRANSPARENT);
        paramPlot.addSeries(minimumSeries, rangeFormatter);
        paramPlot.addSeries(maximumSeries, rangeFormatter);

        SleepGraphBarRenderer rangeRenderer = paramPlot.getRenderer(SleepGraphBarRenderer.class);
        rangeRenderer.setBarWidthStyle(BarRenderer.BarWidthStyle.FIXED_WIDTH);
        // Example: 8 dates give 400 / 8 = 50 dp per bar; more than 400 dates give 0, so 1 dp is
        // used. An empty date array throws ArithmeticException here.
        rangeRenderer.setBarWidth((PixelUtils.dpToPix((400 / paramRandomDate.length) <= 0 ? 1 : 400 / paramRandomDate.length)));

        return paramPlot;
    }

    /**
     * Adds range bars for the yearly sleep chart: a minimum and a maximum series share one
     * formatter in the resource gray color. Width and gap follow graphType; any value other than
     * 2, 3 or 4 falls back to the month settings.
     */
    public static XYPlot addSeriesForSleepYearBarGraph(XYPlot paramPlot, ArrayList<Number> maxNumbers, ArrayList<Number> minNumbers, ArrayList<Number> paramRandomDate, int graphType) {

        XYSeries minimumSeries = new SimpleXYSeries(paramRandomDate, minNumbers, "");
        XYSeries maximumSeries = new SimpleXYSeries(paramRandomDate, maxNumbers, "");
        SleepGraphBarFormatter rangeFormatter = new SleepGraphBarFormatter(BaseActivity.getActivity().getResources().getColor(R.color.SLEEP_YEAR_GRAPH_GREY_COLOR), Color.TRANSPARENT);

        paramPlot.addSeries(minimumSeries, rangeFormatter);
        paramPlot.addSeries(maximumSeries, rangeFormatter);

        SleepGraphBarRenderer rangeRenderer = paramPlot.getRenderer(SleepGraphBarRenderer.class);
        // RANGE style draws each bar between the values of the series at the same x, so the
        // minimum and maximum series form one floating bar per position.
        rangeRenderer.setBarRenderStyle(BarRenderer.BarRenderStyle.RANGE);


        rangeRenderer.setBarRoundRadius(PixelUtils.dpToPix(BAR_CORNER_RADIUS_UPPER_YEAR));

        rangeRenderer.setBarWidthStyle(BarRenderer.BarWidthStyle.FIXED_WIDTH);

        // graphType 2, 3 and 4 select week, month and year sizing; the default branch repeats the
        // month sizing.
        switch (graphType) {
            case 2:
                //Week Graphs
                rangeRenderer.setBarGap(PixelUtils.dpToPix(WEEK_BAR_GAP_BETWEEN_BARS));
                rangeRenderer.setBarWidth(WEEK_BAR_WIDTH);
                break;
            case 3:
                //Month Graphs
                rangeRenderer.setBarGap(PixelUtils.dpToPix(MONTH_BAR_GAP_BETWEEN_BARS));
                rangeRenderer.setBarWidth(MONTH_BAR_WIDTH);
                break;
            case 4:
                //Year Graphs
                rangeRenderer.setBarGap(PixelUtils.dpToPix(YEAR_BAR_GAP_BETWEEN_BARS));
                rangeRenderer.setBarWidth(YEAR_BAR_WIDTH);
                break;
            default:
                rangeRenderer.setBarGap(PixelUtils.dpToPix(MONTH_BAR_GAP_BETWEEN_BARS));
                rangeRenderer.setBarWidth(MONTH_BAR_WIDTH);
                break;
        }

        return paramPlot;
    }

    /**
     * Adds minimum and maximum series with a DailyGraphBarFormatter in the caller's color and
     * sizes the bars with the month gap and the month-bar dimension.
     */
    public static XYPlot addSeriesForDailyBarGraph(XYPlot paramPlot, ArrayList<Number> maxNumbers, ArrayList<Number> minNumbers, ArrayList<Number> paramRandomDate, ArrayList<Double> thresholdValues, int graphType, int graphColor) {

        XYSeries minimumSeries = new SimpleXYSeries(paramRandomDate, minNumbers, "");
        XYSeries maximumSeries = new SimpleXYSeries(paramRandomDate, maxNumbers, "");
        DailyGraphBarFormatter rangeFormatter = new DailyGraphBarFormatter(graphColor, Color.TRANSPARENT);
        // One formatter instance for both series means one DailyGraphBarRenderer draws them
        // together.
        paramPlot.addSeries(minimumSeries, rangeFormatter);
        paramPlot.addSeries(maximumSeries, rangeFormatter);

        DailyGraphBarRenderer rangeRenderer = paramPlot.getRenderer(DailyGraphBarRenderer.class);
        rangeRenderer.setBarRoundRadius(PixelUtils.dpToPix(BAR_CORNER_RADIUS));

        rangeRenderer.setBarWidthStyle(BarRenderer.BarWidthStyle.FIXED_WIDTH);

        rangeRenderer.setBarGap(PixelUtils.dpToPix(MONTH_BAR_GAP_BETWEEN_BARS));
        rangeRenderer.setBarWidth(BaseActivity.getActivity().getResources().getDimension(R.dimen.month_bar_width));

        return paramPlot;
    }

    /**
     * Adds minimum and maximum series drawn by GraphBarRenderer, hands the threshold list to the
     * formatter, and picks gap and width by graphType in the same way as
     * addSeriesForSleepYearBarGraph.
     */
    public static XYPlot addSeriesForBarGraph(XYPlot paramPlot, ArrayList<Number> maxNumbers, ArrayList<Number> minNumbers, ArrayList<Number> paramRandomDate, ArrayList<Double> thresholdValues, int graphType) {

        XYSeries minimumSeries = new SimpleXYSeries(paramRandomDate, minNumbers, "");
        XYSeries maximumSeries = new SimpleXYSeries(paramRandomDate, maxNumbers, "");
        GraphBarFormatter rangeFormatter = new GraphBarFormatter(Color.DKGRAY, Color.TRANSPARENT);
        // The formatter receives the thresholds before the series are added, so they are in place
        // when the renderer first draws.
        rangeFormatter.setThresholdSeries(thresholdValues);
        paramPlot.addSeries(minimumSeries, rangeFormatter);
        paramPlot.addSeries(maximumSeries, rangeFormatter);

        GraphBarRenderer rangeRenderer = paramPlot.getRenderer(GraphBarRenderer.class);

        rangeRenderer.setBarRoundRadius(PixelUtils.dpToPix(BAR_CORNER_RADIUS));

        rangeRenderer.setBarWidthStyle(BarRenderer.BarWidthStyle.FIXED_WIDTH);

        // Widths come from the same dimension resources as the *_BAR_WIDTH constants, read again
        // on each call.
        switch (graphType) {
            case 2:
                //Week Graphs
                rangeRenderer.setBarGap(PixelUtils.dpToPix(WEEK_BAR_GAP_BETWEEN_BARS));
                rangeRenderer.setBarWidth(BaseActivity.getActivity().getResources().getDimension(R.dimen.week_bar_width));
                break;
            case 3:
                //Month Graphs
                rangeRenderer.setBarGap(PixelUtils.dpToPix(MONTH_BAR_GAP_BETWEEN_BARS));
                rangeRenderer.setBarWidth(BaseActivity.getActivity().getResources().getDimension(R.dimen.month_bar_width));
                break;
            case 4:
                //Year Graphs
                rangeRenderer.setBarGap(PixelUtils.dpToPix(YEAR_BAR_GAP_BETWEEN_BARS));
                rangeRenderer.setBarWidth(BaseActivity.getActivity().getResources().getDimension(R.dimen.year_bar_width));
                break;
            default:
                rangeRenderer.setBarGap(PixelUtils.dpToPix(MONTH_BAR_GAP_BETWEEN_BARS));
                rangeRenderer.setBarWidth(BaseActivity.getActivity().getResources().getDimension(R.dimen.month_bar_width));
                break;
        }

        return paramPlot;
    }

    /**
     * Adds a single series of maximum values with GraphBarFormatter and its thresholds; no bar gap
     * or width is set here, so the renderer keeps whatever values it already has.
     */
    public static XYPlot addSeriesForSleepDailyMilestoneBarGraph(XYPlot paramPlot, Number[] maxNumbers, Number[] minNumbers, Number[] paramRandomDate, ArrayList<Double> thresholdValues, int graphType) {

        XYSeries maximumSeries = new SimpleXYSeries(Arrays.asList(paramRandomDate), Arrays.asList(maxNumbers), "");
        GraphBarFormatter rangeFormatter = new GraphBarFormatter(Color.DKGRAY, Color.TRANSPARENT);
        rangeFormatter.setThresholdSeries(thresholdValues);
        paramPlot.addSeries(maximumSeries, rangeFormatter);

        GraphBarRenderer rangeRenderer = paramPlot.getRenderer(GraphBarRenderer.class);
        rangeRenderer.setBarRoundRadius(PixelUtils.dpToPix(BAR_CORNER_RADIUS));
        // FIXED_WIDTH is set without a width, so the renderer's current width value applies.
        rangeRenderer.setBarWidthStyle(BarRenderer.BarWidthStyle.FIXED_WIDTH);

        return paramPlot;
    }

    /**
     * Adds minimum and maximum series drawn as range bars by MultiColorRangeRenderer, with month
     * gap, month width and a 4 dp corner radius, and registers value-to-color pairs on the
     * renderer's colorer.
     */
    public static XYPlot addRangeBarsMultiColor(XYPlot paramPlot, ArrayList<Number> maxNumbers, ArrayList<Number> minNumbers, ArrayList<Number> paramRandomDate) {

        XYSeries minimumSeries = new SimpleXYSeries(paramRandomDate, minNumbers, "");
        XYSeries maximumSeries = new SimpleXYSeries(paramRandomDate, maxNumbers, "");
        MultiColorRangeFormatter rangeFormatter = new MultiColorRangeFormatter(Color.DKGRAY, Color.TRANSPARENT);
        paramPlot.addSeries(minimumSeries, rangeFormatter);
        paramPlot.addSeries(maximumSeries, rangeFormatter);

        MultiColorRangeRenderer rangeRenderer = paramPlot.getRenderer(MultiColorRangeRenderer.class);
        // RANGE style makes each bar span from the minimum series value to the maximum at the same
        // x.
        rangeRenderer.setBarRenderStyle(BarRenderer.BarRenderStyle.RANGE);
        rangeRenderer.setBarRoundRadius(PixelUtils.dpToPix(BAR_CORNER_RADIUS_UPPER_MONTH));//Upper Month Bar Round Corner radius
        rangeRenderer.setBarWidthStyle(BarRenderer.BarWidthStyle.FIXED_WIDTH);

        rangeRenderer.setBarGap(PixelUtils.dpToPix(MONTH_BAR_GAP_BETWEEN_BARS));//Upper Month Bar gap between bars
        rangeRenderer.setBarWidth(BaseActivity.getActivity().getResources().getDimension(R.dimen.month_bar_width));

        // Six value and color pairs are registered, from 100 down to −20; how a bar value is
        // matched to them is decided by the colorer.
        rangeRenderer.getColorer().addColorToValue(100, Color.RED);
        rangeRenderer.getColorer().addColorToValue(85, BaseActivity.getActivity().getResources().getColor(R.color.Orange));
        rangeRenderer.getColorer().addColorToValue(50, Color.GREEN);
        rangeRenderer.getColorer().addColorToValue(40, BaseActivity.getActivity().getResources().getColor(R.color.Orange));
        rangeRenderer.getColorer().addColorToValue(0, Color.RED);
        rangeRenderer.getColorer().addColorToValue(-20, Color.TRANSPARENT);

        return paramPlot;
    }

    /**
     * Adds a month line series styled by MonthLinePointGraphFormatter with the four integer
     * limits, a transparent fill and a 1 dp gray stroke.
     */
    public static XYPlot addSeriesForMonthLinePointGraph(XYPlot pPlot, int paramThresholdValueMax, int paramThresholdValueMin, int rangeMax, int rangeMin, Number[] pDate, Number[] pData) {

        XYSeries series = new SimpleXYSeries(Arrays.asList(pDate), Arrays.asList(pData),
                null);

        MonthLinePointGraphFormatter formatter = new MonthLinePointGraphFormatter(paramThresholdValueMax, paramThresholdValueMin, rangeMax, rangeMin);

        formatter.getFillPaint().setColor(Color.TRANSPARENT);

        formatter.getLinePaint().setColor(Color.parseColor(COLOR_LINE1));
        formatter.getLinePaint().setStrokeWidth(PixelUtils.dpToPix(1));

        pPlot.addSeries(series, formatter);

        return pPlot;
    }

    /**
     * Adds a year line series from ArrayLists; point styling comes from
     * YearLinePointGraphFormatter built from the threshold list.
     */
    public static XYPlot addSeriesForYearLinePointGraphWithList(XYPlot pPlot, ArrayList<Number> pDomain, ArrayList<Number> pData, ArrayList<Double> thresholdValues) {

        XYSeries series = new SimpleXYSeries(pDomain, pData,
                null);

        // The formatter receives the threshold list itself, not four separate limits as the week
        // and month line formatters do.
        YearLinePointGraphFormatter formatter = new YearLinePointGraphFormatter(thresholdValues);

        formatter.getFillPaint().setColor(Color.TRANSPARENT);


        formatter.getLinePaint().setColor(Color.parseColor(COLOR_LINE1));
        formatter.getLinePaint().setStrokeWidth(PixelUtils.dpToPix(1));

        pPlot.addSeries(series, formatter);

        return pPlot;
    }

    /**
     * Adds the yearly weight line with the weight formatter in WEIGHT_YEAR mode, using the same
     * styling as the weekly and monthly weight series.
     */
    public static XYPlot addSeriesForYearLinePointGraphWithListWeight(XYPlot pPlot, double THRESHOLD_MAX_WEIGHT, double THRESHOLD_MIN_WEIGHT, double RANGE_MAX_WEIGHT, double RANGE_MIN_WEIGHT, ArrayList<Number> pDomain, ArrayList<Number> pData) {

        XYSeries series = new SimpleXYSeries(pDomain, pData,
                null);

        DailyGraphWeightBarFormatter formatter = new DailyGraphWeightBarFormatter(THRESHOLD_MAX_WEIGHT, THRESHOLD_MIN_WEIGHT, RANGE_MAX_WEIGHT, RANGE_MIN_WEIGHT, DailyGraphWeightBarFormatter.WEIGHT_YEAR);

        formatter.getFillPaint().setColor(Color.TRANSPARENT);


        formatter.getLinePaint().setColor(Color.parseColor(COLOR_LINE1));
        formatter.getLinePaint().setStrokeWidth(PixelUtils.dpToPix(1));

        pPlot.addSeries(series, formatter);

        return pPlot;
    }

    /**
     * Pulse line series in PULSE_YEAR mode.
     */
    public static XYPlot addSeriesForYearLinePointGraphWithListPulse(XYPlot pPlot, int THRESHOLD_MAX_PULSE, int THRESHOLD_MIN_PULSE, int RANGE_MAX_PULSE, int RANGE_MIN_PULSE, ArrayList<Number> pDomain, ArrayList<Number> pData) {

        // The domain and data lists pair by index; the null title leaves the series unnamed, and
        // the legend is hidden anyway.
        XYSeries series = new SimpleXYSeries(pDomain, pData,
                null);

        DailyGraphPulseBarFormatter formatter = new DailyGraphPulseBarFormatter(THRESHOLD_MAX_PULSE, THRESHOLD_MIN_PULSE, RANGE_MAX_PULSE, RANGE_MIN_PULSE, DailyGraphPulseBarFormatter.PULSE_YEAR);

        formatter.getFillPaint().setColor(Color.TRANSPARENT);


        formatter.getLinePaint().setColor(Color.parseColor(COLOR_LINE1));
        formatter.getLinePaint().setStrokeWidth(PixelUtils.dpToPix(1));

        pPlot.addSeries(series, formatter);

        return pPlot;
    }

    /**
     * Adds the weekly pulse line from ArrayLists with the pulse formatter in PULSE_WEEK mode,
     * styled like the other line series.
     */
    public static XYPlot addSeriesForPulseWeek(XYPlot pPlot, int paramThresholdValueMax, int paramThresholdValueMin, int rangeMax, int rangeMin, ArrayList<Number> pDate, ArrayList<Number> pData) {

        XYSeries series = new SimpleXYSeries(pDate, pData,
                null);

        DailyGraphPulseBarFormatter formatter = new DailyGraphPulseBarFormatter(paramThresholdValueMax, paramThresholdValueMin, rangeMax, rangeMin, DailyGraphPulseBarFormatter.PULSE_WEEK);

        formatter.getFillPaint().setColor(Color.TRANSPARENT);

        formatter.getLinePaint().setColor(Color.parseColor(COLOR_LINE1));
        formatter.getLinePaint().setStrokeWidth(PixelUtils.dpToPix(1));

        pPlot.addSeries(series, formatter);

        return pPlot;
    }

    /**
     * Draws a horizontal dashed line at the threshold value with a label placed 5 dp from the
     * right edge, in translucent dark gray, and enables marker drawing on the plot.
     */
    public static XYPlot addThresholdValue(XYPlot paramPlot, double paramThresholdValue, String labelOfMarker) {

        // The red colors passed to the constructor are replaced on the following lines by dark
        // gray at low alpha.
        YValueMarker marker = new YValueMarker(paramThresholdValue, labelOfMarker,
                new XPositionMetric(PixelUtils.dpToPix(5), XLayoutStyle.ABSOLUTE_FROM_RIGHT), Color.RED, Color.RED);

        marker.getLinePaint().setStrokeWidth(PixelUtils.dpToPix(1));
        marker.getLinePaint().setColor(Color.DKGRAY);
        // setAlpha must come after setColor, because setColor also overwrites the alpha channel;
        // reversing the order would leave the line fully opaque.
        marker.getLinePaint().setAlpha(50);

        // dashed threshold line
        PathEffect effect = new DashPathEffect(new float[]{PixelUtils.dpToPix(3), PixelUtils.dpToPix(3)}, 1);
        marker.getLinePaint().setPathEffect(effect);

        // The label copies the line's color and alpha, so text and line share the same translucent
        // gray.
        marker.getTextPaint().setColor(marker.getLinePaint().getColor());
        marker.getTextPaint().setAlpha(marker.getLinePaint().getAlpha());
        marker.getTextPaint().setTextSize(PixelUtils.spToPix(10));

        paramPlot.addMarker(marker);
        // Marker drawing is switched on after the marker is added, so the threshold line is drawn
        // on the next redraw.
        paramPlot.getGraphWidget().setDrawMarkersEnabled(true);

        return paramPlot;
    }

    /**
     * Returns count sample timestamps in ascending order. Each starts from the current moment with
     * a random day-of-week value and a random hour between 0 and 23; minutes, seconds and
     * milliseconds keep the current time.
     */
    public static Number[] getRandomDate(int count) {

        Number[] randomDatesForAweek = new Number[count];

        GregorianCalendar calendar = new GregorianCalendar(new Locale("tr", "TR"));
        for (int i = 0; i < count; i++) {
            // Each iteration resets the calendar to the current time, so the samples do not build
            // on each other.
            calendar.setTimeInMillis(Calendar.getInstance(new Locale("tr", "TR")).getTimeInMillis());
            calendar.set(Calendar.DAY_OF_WEEK, randBetween(0, 7));
            calendar.set(Calendar.HOUR_OF_DAY, randBetween(0, 23));
            randomDatesForAweek[i] = calendar.getTimeInMillis();
        }

        // Sorted by long value; Arrays.sort on objects is stable, so equal timestamps keep their
        // generated order.
        Arrays.sort(randomDatesForAweek, new NumberComparatorImplementation());

        return randomDatesForAweek;
    }

    /**
     * Returns count timestamps at 12:00 of the current week, using the loop index as the
     * day-of-week value, sorted ascending.
     */
    public static Number[] getRandomDateForWeek(int count) {

        Number[] randomDatesForAweek = new Number[count];

        GregorianCalendar calendar = new GregorianCalendar(new Locale("tr", "TR"));
        for (int i = 0; i < count; i++) {
            calendar.setTimeInMillis(Calendar.getInstance(new Locale("tr", "TR")).getTimeInMillis());
            // The loop index is used directly as the Calendar.DAY_OF_WEEK value, so index 1 maps
            // to Calendar.SUNDAY.
            calendar.set(Calendar.DAY_OF_WEEK, (i));
            calendar.set(Calendar.HOUR_OF_DAY, 12);
            randomDatesForAweek[i] = calendar.getTimeInMillis();
        }

        Arrays.sort(randomDatesForAweek, new NumberComparatorImplementation());

        return randomDatesForAweek;
    }

    /**
     * Returns twice count timestamps: for each day-of-week index, one at 06:00 and one at 18:00,
     * stored side by side and then sorted ascending.
     */
    public static Number[] getRandomDateForWeekPulse(int count) {

        Number[] randomDatesForAweek = new Number[count * 2];

        GregorianCalendar calendar = new GregorianCalendar(new Locale("tr", "TR"));
        for (int i = 0; i < count; i++) {
            calendar.setTimeInMillis(Calendar.getInstance(new Locale("tr", "TR")).getTimeInMillis());
            calendar.set(Calendar.DAY_OF_WEEK, (i));
            calendar.set(Calendar.HOUR_OF_DAY, 6);
            // Morning readings go to even slots and evening readings to odd slots before the final
            // sort.
            randomDatesForAweek[i * 2] = calendar.getTimeInMillis();

            calendar.setTimeInMillis(Calendar.getInstance(new Locale("tr", "TR")).getTimeInMillis());
            calendar.set(Calendar.DAY_OF_WEEK, (i));
            calendar.set(Calendar.HOUR_OF_DAY, 18);
            randomDatesForAweek[(i * 2) + 1] = calendar.getTimeInMillis();

        }

        Arrays.sort(randomDatesForAweek, new NumberComparatorImplementation());

        return randomDatesForAweek;
    }

    /**
     * Sets the time of day to exactly 12:00:00.000 and returns the same calendar it was given, so
     * the callers' cast back to GregorianCalendar succeeds and the mutation is visible through
     * both references.
     */
    static Calendar setTimeToMidDay(Calendar cal) {
        cal.set(Calendar.HOUR_OF_DAY, 12);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    /**
     * Formats a calendar with the default locale's date-time style; used only by the day-expansion
     * loops for their standard-output lines.
     */
    private static String formatCalendar(Calendar cal) {
        return SimpleDateFormat.getDateTimeInstance().format(cal.getTime());
    }

    /**
     * Prepares a month chart with a fixed 0–150 range: each x position gets a background column at
     * PULSE_MAX with 24 dp rounded sides, day numbers label the domain, and the range shows labels
     * only at integer ticks equal to one of the four integer limits.
     */
    public static XYPlot prepareMultiColorMonthGraph(XYPlot paramPlot, Number[] paramRandomDate, final int THRESHOLD_MAX, final int THRESHOLD_MIN, final int RANGE_MAX, final int RANGE_MIN, Number[]... paramRandomData) {

        ArrayList<Number> allData = new ArrayList<Number>();
        for (Number[] datas : paramRandomData) {
            allData.addAll(Arrays.asList(datas));
        }
        Number number = Collections.max(allData, new NumberComparatorImplementation());
        ArrayList<Number> allDataNonZero = new ArrayList<>();
        for (Number number1 : allData) {
            if (number1.doubleValue() > 0.1) {
                allDataNonZero.add(number1);
            }

        }
        // The largest value above 0.1 is taken, or 0 when no value qualifies.
        Number max;
        if (allDataNonZero.size() != 0) {
            max = Collections.max(allDataNonZero, new NumberComparatorImplementation());
        } else max = 0;

        Double finalMax;
        if (THRESHOLD_MAX > max.doubleValue()) {
            finalMax = THRESHOLD_MAX * 1.1;
        } else {
            finalMax = max.intValue() * 1.1 < 1 ? 1.0 : max.intValue() * 1.1;
        }

        Number[] barData = new Number[paramRandomDate.length];
        // Every background column is filled to PULSE_MAX, the same value as the fixed upper range
        // boundary, so each column spans the full height.
        Arrays.fill(barData, PULSE_MAX);

        XYGraphWidget graphWidget = paramPlot.getGraphWidget();
        graphWidget.getBackgroundPaint().setColor(android.graphics.Color.TRANSPARENT);
        graphWidget.getGridBackgroundPaint().setColor(android.graphics.Color.TRANSPARENT);
        graphWidget.getRangeGridLinePaint().setColor(android.graphics.Color.TRANSPARENT);
        graphWidget.getDomainGridLinePaint().setColor(android.graphics.Color.TRANSPARENT);
        graphWidget.getDomainSubGridLinePaint().setColor(android.graphics.Color.TRANSPARENT);

        paramPlot.getLegendWidget().setVisible(false);

        //GRAPH BACKGROUND
        paramPlot.setBorderStyle(Plot.BorderStyle.NONE, 0f, 0f);
        paramPlot.setPlotMargins(0, 0, 0, 0);
        paramPlot.getGraphWidget().setRangeLabelWidth(0);
        paramPlot.getGraphWidget().setSize(new SizeMetrics(0, SizeLayoutType.FILL, 0, SizeLayoutType.FILL));


        XYSeries seriesBar = new SimpleXYSeries(Arrays.asList(paramRandomDate), Arrays.asList(barData), "");
        GraphBackgroundBarFormatter mBarFormatter = new GraphBackgroundBarFormatter(Color.parseColor(COLOR_WEEK_BAR), Color.TRANSPARENT);
        paramPlot.addSeries(seriesBar, mBarFormatter);

        GraphBackgroundBarRenderer barRenderer = paramPlot.getRenderer(GraphBackgroundBarRenderer.class);
        barRenderer.setBackGroundBar(true);
        // The 24 dp radius combined with round-sides-only below gives these columns their rounded
        // sides.
        barRenderer.setBarRoundRadius(PixelUtils.dpToPix(DAY_BAR_CORNER_RADIUS));

        barRenderer.setBarWidthStyle(BarRenderer.BarWidthStyle.FIXED_WIDTH);

        barRenderer.setBarGap(PixelUtils.dpToPix(MONTH_BAR_GAP_BETWEEN_BARS));
        barRenderer.setBarWidth(AndroidPlotAPI.MONTH_BAR_WIDTH);

        // Only the sides are rounded, matching the renderer option used in prepareWeekGraphPulse.
        barRenderer.setRoundSidesOnly(true);

        paramPlot.setDomainValueFormat(new Format() {

            @Override
            public Object parseObject(String string, ParsePosition position) {
                return null;
            }

            @Override
            public StringBuffer format(Object object, StringBuffer buffer, FieldPosition field) {
                // The day number is x / 10 + 1 in integer arithmetic; for example, x 90 gives
                // "10".
                return new DecimalFormat("#").format(((Number) object).intValue() / 10 + 1, buffer, field);
            }
        });

        paramPlot.setDomainBoundaries(seriesBar.getX(0).longValue() - 5, seriesBar.getX(seriesBar.size() - 1).longValue() + 5, BoundaryMode.FIXED);
        paramPlot.setDomainStep(XYStepMode.SUBDIVIDE, 3);
        graphWidget.getDomainLabelPaint().setColor(Color.parseColor(COLOR_DAYS_TEXT));
        graphWidget.getDomainOriginLabelPaint().setColor(Color.parseColor(COLOR_DAYS_TEXT));

        paramPlot.setRangeStep(XYStepMode.INCREMENT_BY_VAL, 1);

        paramPlot.setRangeValueFormat(new Format() {
            @Override
            public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
                long value = ((Number) obj).longValue();
                // only label thresholds and range bounds
                if (value != THRESHOLD_MIN && value != THRESHOLD_MAX && value != RANGE_MIN && value != RANGE_MAX) {
                    return new StringBuffer("");
                } else {

                    return new DecimalFormat("#").format(value, toAppendTo, pos);
                }
            }

            @Override
            public Object parseObject(String source, ParsePosition pos) {
                return null;
            }
        });
        graphWidget.getRangeLabelPaint().setColor(Color.parseColor(COLOR_DAYS_TEXT));

        // The range is fixed at 0–150 from the constants, independent of the data and thresholds;
        // with a step of 1 and int limits, each limit inside that span gets its label.
        paramPlot.setRangeBoundaries(PULSE_MIN, PULSE_MAX, BoundaryMode.FIXED);


        return paramPlot;
    }

    /**
     * Math.random gives a value in [0, 1), which is scaled by the span and rounded, so the result
     * lies in [start, end] with both ends included. The ends are half as likely as inner values:
     * for (0, 7), 0 and 7 each come up about 1/14 of the time, and 1 to 6 each about 1/7.
     */
    public static int randBetween(int start, int end) {
        return (int) Math.round(Math.random() * (end - start)) + start;
    }

    /**
     * Orders Numbers by their long values, so fractions are dropped before comparing: 3.2 and 3.9
     * compare as equal. Collections.max keeps the first of several equal maxima, so for [3.2, 3.9]
     * it returns 3.2, and that value feeds the ceilings computed above.
     */
    private static final class NumberComparatorImplementation implements
            Comparator<Number> {
        @Override
        public int compare(Number paramLhs, Number paramRhs) {
            int i = 0;
            // Returns 1, −1 or 0; the third branch leaves the 0 set at the start for equal long
            // values.
            if (paramLhs.longValue() > paramRhs.longValue()) {
                i = 1;
            } else
                if (paramLhs.longValue() < paramRhs.longValue()) {
                    i = -1;
                } else
                    if (paramLhs.longValue() == paramRhs.longValue()) {
                    }
            return i;
        }
    }
}

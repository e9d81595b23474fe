/*
 * Line-and-point formatter for weekly data that colors each vertex by comparing its y value with
 * two thresholds, and draws one chosen index gray instead. The constructor builds the paints once,
 * as copies of the library vertex paint with larger strokes, and getVertexPaint picks one per
 * point. Color resources are read through BaseActivity.getActivity(), so construction needs that
 * call to return an activity.
 */
package com.sysabex.twellness.model.graph;

import android.graphics.Color;
import android.graphics.Paint;

import com.androidplot.ui.SeriesRenderer;
import com.androidplot.util.PixelUtils;
import com.androidplot.xy.LineAndPointFormatter;
import com.androidplot.xy.LineAndPointRenderer;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;
import com.sysabex.twellness.BaseActivity;
import com.sysabex.twellness.R;

public class WeekLinePointGraphFormatter extends LineAndPointFormatter {

    private int mThresholdValueNumberMax;
    private int mThresholdValueNumberMin;

    private int mRangeMax;
    private int mRangeMin;

    private Paint overValue = new Paint();
    private Paint inRangeValue = new Paint();
    private Paint underValue = new Paint();

    Paint selectedPaint = new Paint();

    /**
     * Defaults to 0, so the first point is drawn gray until setSelectedIndex moves it. A negative
     * index or one past the series selects nothing.
     */
    private int selectedIndex;

    public WeekLinePointGraphFormatter(int thresholdMax, int thresholdMin, int dataMax, int dataMin) {
        this.mThresholdValueNumberMax = thresholdMax;
        this.mThresholdValueNumberMin = thresholdMin;

        this.mRangeMax = dataMax;
        this.mRangeMin = dataMin;

        // Widths are converted from dp so vertices scale with screen density. They are set before
        // the copies below so every copy inherits them.
        vertexPaint.setStrokeWidth(PixelUtils.dpToPix(20));
        vertexInnerPaint.setStrokeWidth(PixelUtils.dpToPix(15));

        overValue.set(vertexPaint);
        overValue.setColor(BaseActivity.getActivity().getResources().getColor(R.color.Green));

        inRangeValue.set(vertexPaint);
        inRangeValue.setColor(BaseActivity.getActivity().getResources().getColor(R.color.Orange));

        underValue.set(vertexPaint);
        underValue.setColor(Color.RED);

        selectedPaint.set(vertexPaint);
        selectedPaint.setColor(Color.GRAY);
    }

    @Override
    public SeriesRenderer getRendererInstance(XYPlot plot) {
        return new LineAndPointRenderer(plot);
    }

    @Override
    public Class<? extends SeriesRenderer> getRendererClass() {
        return LineAndPointRenderer.class;
    }

    @Override
    public Paint getVertexPaint(XYSeries series, int index) {

        // longValue truncates, so 4.9 against a max of 5 falls below it. A point with a null y
        // would throw here.
        long value = series.getY(index).longValue();

        // Selection wins over value. Otherwise, with max 10000 and min 5000, 12000 gets overValue,
        // 7000 gets inRangeValue and 3000 gets underValue. A value equal to a threshold lands in
        // the higher band.
        return index == selectedIndex ? selectedPaint : value >= mThresholdValueNumberMax ? overValue : value >= mThresholdValueNumberMin ? inRangeValue : underValue;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}

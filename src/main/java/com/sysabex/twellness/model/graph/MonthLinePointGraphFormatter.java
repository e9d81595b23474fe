/*
 * Point formatter that paints each vertex from its Y value against min and max thresholds fixed at
 * construction. The selected point is painted grey instead. Every colour paint is a copy of the
 * sized vertex paint, and getVertexPaint only chooses among them without touching the inner paint.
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

public class MonthLinePointGraphFormatter extends LineAndPointFormatter {

    Paint selectedPaint = new Paint();
    private int mThresholdValueNumberMin;
    private int mThresholdValueNumberMax;
    private Paint overValue = new Paint();
    private Paint inRangeValue = new Paint();
    private Paint underValue = new Paint();
    private int selectedIndex = -5;
    private int mRangeMax;
    private int mRangeMin;

    public MonthLinePointGraphFormatter(int pThresholdValueNumberMax, int pThresholdValueNumberMin, int pRangeMax, int pRangeMin) {
        mThresholdValueNumberMax = pThresholdValueNumberMax;
        mThresholdValueNumberMin = pThresholdValueNumberMin;
        mRangeMax = pRangeMax;
        mRangeMin = pRangeMin;
        // Sized before the colour paints copy vertexPaint, so all four draw with the 7 dp stroke,
        // over a 4 dp inner dot.
        vertexPaint.setStrokeWidth(PixelUtils.dpToPix(7));
        vertexInnerPaint.setStrokeWidth(PixelUtils.dpToPix(4));
        overValue.set(vertexPaint);
        // Resource colours need BaseActivity.getActivity() to return an activity when this is
        // constructed.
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
        // longValue truncates toward zero, so 79.9 becomes 79 and misses a max threshold of 80.
        long value = series.getY(index).longValue();
        // Selection is checked first, so the selected point is grey whatever its value. Otherwise,
        // with min 50 and max 80: 80 is over, 50 is in range and 49 is under.
        return index == selectedIndex ? selectedPaint
                : value >= mThresholdValueNumberMax ? overValue
                : value >= mThresholdValueNumberMin ? inRangeValue : underValue;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}

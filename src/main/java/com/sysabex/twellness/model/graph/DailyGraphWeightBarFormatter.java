/*
 * Point formatter for double-valued series that colours each vertex against double thresholds and
 * an inner range fixed at construction. The graph type sets the dot size. getVertexPaint returns
 * the outer paint and, as a side effect, resets or replaces the shared vertex inner paint. That
 * makes the selected point's inner dot match its outer colour, and the inner paint stays as the
 * last call left it.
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

public class DailyGraphWeightBarFormatter extends LineAndPointFormatter {
    /**
     * Graph-type codes compared with graphType. Unknown codes fall through to the week sizes.
     */
    public static int WEIGHT_WEEK = 1;
    public static int WEIGHT_MONTH = 2;
    public static int WEIGHT_YEAR = 3;
    Paint innerPaint = new Paint();
    Paint overValueMax = new Paint();
    Paint overRangeMax = new Paint();
    Paint overRangeMin = new Paint();
    Paint overValueMin = new Paint();
    Paint underValue = new Paint();
    Paint selectedPaint = new Paint();
    private int selectedIndex;
    private double mThresholdValueNumberMin;
    private double mThresholdValueNumberMax;
    private double mRangeMax;
    private double mRangeMin;

    public DailyGraphWeightBarFormatter(double pThresholdValueNumberMax, double pThresholdValueNumberMin, double pRangeMax,
                                        double pRangeMin, int graphType) {
        mThresholdValueNumberMax = pThresholdValueNumberMax;
        mThresholdValueNumberMin = pThresholdValueNumberMin;
        mRangeMax = pRangeMax;
        mRangeMin = pRangeMin;

        // Week and unknown types use 20 dp outer and 12 dp inner. Month uses the smallest dot, 8
        // dp and 4 dp, and year uses 17 dp and 10 dp.
        if (graphType == WEIGHT_WEEK) {
            vertexPaint.setStrokeWidth(PixelUtils.dpToPix(20));
            vertexInnerPaint.setStrokeWidth(PixelUtils.dpToPix(12));
        } else if (graphType == WEIGHT_MONTH) {
            vertexPaint.setStrokeWidth(PixelUtils.dpToPix(8));
            vertexInnerPaint.setStrokeWidth(PixelUtils.dpToPix(4));
        } else if (graphType == WEIGHT_YEAR) {
            vertexPaint.setStrokeWidth(PixelUtils.dpToPix(17));
            vertexInnerPaint.setStrokeWidth(PixelUtils.dpToPix(10));
        } else {
            vertexPaint.setStrokeWidth(PixelUtils.dpToPix(20));
            vertexInnerPaint.setStrokeWidth(PixelUtils.dpToPix(12));
        }

        // The colour paints copy vertexPaint only after it has been sized, so they inherit the
        // stroke width picked above.
        overValueMax.set(vertexPaint);
        overValueMax.setColor(Color.RED);
        overRangeMax.set(vertexPaint);
        overRangeMax.setColor(Color.parseColor("#f97a07"));
        overRangeMin.set(vertexPaint);
        overRangeMin.setColor(Color.parseColor("#6ad64d"));
        overValueMin.set(vertexPaint);
        overValueMin.setColor(Color.parseColor("#f97a07"));
        underValue.set(vertexPaint);
        underValue.setColor(Color.RED);
        selectedPaint.set(vertexPaint);
        selectedPaint.setColor(Color.GRAY);
        // Saved default inner paint, restored at the start of each getVertexPaint call for a point
        // with a value.
        innerPaint.set(vertexInnerPaint);
        // -5 matches no point index, so nothing is selected until setSelectedIndex is called.
        selectedIndex = -5;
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

        // Returned as null for a point without a Y value. The inner paint is then not reset
        // either.
        Paint paint = null;

        if (series.getY(index) != null) {
            double value = series.getY(index).doubleValue();
            paint = overValueMin;
            // Restores the default inner dot so a selection colour set for an earlier point does
            // not leak onto this one.
            setVertexInnerPaint(innerPaint);

            // Values are compared as doubles without rounding. With thresholds 45.0 and 95.0 and
            // range 55.0 to 80.0: 79.9 is inside the range, while 80.0 equals the bound and counts
            // as outside.
            if (!(value < mRangeMax && value > mRangeMin)) {
                // At or beyond either threshold the point gets underValue, for example 45.0 or
                // 96.2 with the figures above.
                if (value <= mThresholdValueNumberMin
                        || value >= mThresholdValueNumberMax) {
                    paint = underValue;
                    // The selected point gets an inner dot in the same colour as its outer dot.
                    if (index == selectedIndex) {
                        setVertexInnerPaint(underValue);
                    }
                } else if ((value > mThresholdValueNumberMin && value <= mRangeMin) || (value < mThresholdValueNumberMax && value >= mRangeMax)) {
                    paint = overValueMin;
                    if (index == selectedIndex) {
                        setVertexInnerPaint(overValueMin);
                    }
                }
            } else {
                // Strictly inside the range, and again the selected point shares the colour for
                // both dots.
                paint = overRangeMin;
                if (index == selectedIndex) {
                    setVertexInnerPaint(overRangeMin);
                }
            }

        }
        return paint;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}

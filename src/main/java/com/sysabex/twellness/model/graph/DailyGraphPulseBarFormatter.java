/*
 * Point formatter that colours each vertex by where its Y value falls against an inner range and
 * outer thresholds, all fixed at construction. The graph type passed in sets the dot size.
 * getVertexPaint returns the outer paint and, as a side effect, resets or replaces the shared
 * vertex inner paint. The inner paint in effect is therefore whatever the most recent call left,
 * and the selected point's inner dot takes its outer colour.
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

public class DailyGraphPulseBarFormatter extends LineAndPointFormatter {
    /**
     * Graph-type codes compared with the constructor's graphType. Any other value gets the same
     * sizes as the week and today types.
     */
    public static int PULSE_WEEK = 1;
    public static int PULSE_YEAR = 3;
    public static int PULSE_TODAY = 0;
    Paint innerPaint = new Paint();
    Paint overValueMax = new Paint();
    Paint overRangeMax = new Paint();
    Paint overRangeMin = new Paint();
    Paint overValueMin = new Paint();
    Paint underValue = new Paint();
    Paint selectedPaint = new Paint();
    private int selectedIndex;
    private int mThresholdValueNumberMin;
    private int mThresholdValueNumberMax;
    private int mRangeMax;
    private int mRangeMin;

    public DailyGraphPulseBarFormatter(int pThresholdValueNumberMax, int pThresholdValueNumberMin, int pRangeMax, int pRangeMin, int graphType) {
        mThresholdValueNumberMax = pThresholdValueNumberMax;
        mThresholdValueNumberMin = pThresholdValueNumberMin;
        mRangeMax = pRangeMax;
        mRangeMin = pRangeMin;

        // Only the year type uses the smaller 17 dp outer and 10 dp inner dot. Every other type,
        // including unknown codes, gets 20 dp and 12 dp.
        if (graphType == PULSE_YEAR) {
            vertexPaint.setStrokeWidth(PixelUtils.dpToPix(17));
            vertexInnerPaint.setStrokeWidth(PixelUtils.dpToPix(10));
        } else if (graphType == PULSE_WEEK) {
            vertexPaint.setStrokeWidth(PixelUtils.dpToPix(20));
            vertexInnerPaint.setStrokeWidth(PixelUtils.dpToPix(12));
        } else if (graphType == PULSE_TODAY) {
            vertexPaint.setStrokeWidth(PixelUtils.dpToPix(20));
            vertexInnerPaint.setStrokeWidth(PixelUtils.dpToPix(12));
        } else {
            vertexPaint.setStrokeWidth(PixelUtils.dpToPix(20));
            vertexInnerPaint.setStrokeWidth(PixelUtils.dpToPix(12));
        }

        // Each colour paint copies the already sized vertex paint, so all of them draw at the
        // stroke width chosen above. This copying must come after the size setup.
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
        // Keeps a copy of the default inner paint so getVertexPaint can restore it after a
        // selected point has swapped it out.
        innerPaint.set(vertexInnerPaint);
        // -5 matches no point index, so no point starts selected.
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
        // Stays null when the point has no Y value. In that case the inner paint is also left as
        // the previous call set it.
        Paint paint = null;
        if (series.getY(index) != null) {
            double value = series.getY(index).doubleValue();
            paint = overValueMin;
            // Resets the inner dot to its default for each point with a value, so a selection
            // colour from an earlier point does not carry over.
            setVertexInnerPaint(innerPaint);

            // Only values strictly between rangeMin and rangeMax reach the else branch, so a value
            // equal to a range bound counts as outside. With thresholds 50 and 100 and range 60 to
            // 90: 75 is inside and 90 is outside.
            if (!(value < mRangeMax && value > mRangeMin)) {
                // At or beyond either threshold the point gets underValue. With thresholds 50 and
                // 100, both 40 and 100 land here.
                if (value <= mThresholdValueNumberMin
                        || value >= mThresholdValueNumberMax) {
                    paint = underValue;
                    // For the selected point the inner dot takes the outer colour too, so both
                    // dots share one colour.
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
                // Value inside the range: the selected point again gets its inner dot in the same
                // colour.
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

/*
 * Line-and-point formatter for yearly data that colors each vertex against its own threshold from
 * a per-index list. The bands are at or above the threshold, at or above 60 percent of it, or
 * below it. The constructor prepares the paints once. getVertexPaint picks the outer paint per
 * point and also resets the single shared inner paint, so only the selected index shows its band
 * color inside. Color resources come through BaseActivity.getActivity().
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

import java.util.ArrayList;

public class YearLinePointGraphFormatter extends LineAndPointFormatter {
    /**
     * Element i is compared with the point at index i, so the list needs at least as many entries
     * as the series. A short list throws IndexOutOfBoundsException, and a null entry throws when
     * unboxed.
     */
    private ArrayList<Double> thresholdSeries;

    private Paint overValue = new Paint();
    private Paint inRangeValue = new Paint();
    private Paint underValue = new Paint();
    /**
     * Copy of the library's initial inner paint, taken before anything replaces it, and used to
     * restore the default inner look.
     */
    private Paint innerPaint = new Paint();

    private Paint selectedPaint = new Paint();

    private int selectedIndex;

    public YearLinePointGraphFormatter(ArrayList<Double> thresholdValues) {
        thresholdSeries = thresholdValues;

        vertexPaint.setStrokeWidth(PixelUtils.dpToPix(17));
        vertexInnerPaint.setStrokeWidth(PixelUtils.dpToPix(10));

        overValue.set(vertexPaint);
        overValue.setColor(BaseActivity.getActivity().getResources().getColor(R.color.Green));

        inRangeValue.set(vertexPaint);
        inRangeValue.setColor(BaseActivity.getActivity().getResources().getColor(R.color.Orange));

        underValue.set(vertexPaint);
        underValue.setColor(Color.RED);


        selectedPaint.set(vertexPaint);
        selectedPaint.setColor(Color.GRAY);

        innerPaint.set(vertexInnerPaint);
        // -5 matches no non-negative index, so nothing is selected until setSelectedIndex is
        // called.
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
        // Stays null for a point with no y value, and null is what is returned then.
        Paint paint = null;

        if(series.getY(index) != null){

            double value = series.getY(index).doubleValue();

            // There is one inner paint for all points, so it is reset to the default for each
            // point before the selected index can swap in its band color.
            setVertexInnerPaint(innerPaint);

            // Example: a threshold of 10000 gives the bands 10000 and up, 6000 up to 10000, and
            // below 6000. A zero threshold puts every non-negative value in the top band.
            if(value >= thresholdSeries.get(index)){

                if(index == selectedIndex)
                    setVertexInnerPaint(overValue);

                paint = overValue;
            }
            else if (value >= thresholdSeries.get(index) * 0.6){

                if(index == selectedIndex)
                    setVertexInnerPaint(inRangeValue);

                paint = inRangeValue;
            }
            else {

                if(index == selectedIndex)
                    setVertexInnerPaint(underValue);

                paint = underValue;
            }
        }

        return paint;
    }

    @Override
    public Paint getVertexInnerPaint() {
        return super.getVertexInnerPaint();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public ArrayList<Double> getThresholdSeries() {
        return thresholdSeries;
    }

    public void setThresholdSeries(ArrayList<Double> thresholdSeries) {
        this.thresholdSeries = thresholdSeries;
    }
}

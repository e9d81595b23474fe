/*
 * Bar formatter that fills each bar by comparing its Y value with the matching entry of a
 * threshold list: at or above the entry, at least 60% of it, or below. GraphBarRenderer writes the
 * series and bar index onto the formatter during each lookup. The caller must set the threshold
 * list before drawing, because getFillPaint reads both by the same index.
 */
package com.sysabex.twellness.model.graph;

import android.graphics.Color;
import android.graphics.Paint;

import com.androidplot.ui.SeriesRenderer;
import com.androidplot.xy.BarFormatter;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;
import com.sysabex.twellness.BaseActivity;
import com.sysabex.twellness.R;

import java.util.ArrayList;

public class GraphBarFormatter extends BarFormatter {

    private Paint selected = new Paint();
    private XYSeries xySeries;
    private int index;
    private int selectedIndex;
    private ArrayList<Double> thresholdSeries;
    private Paint overValue = new Paint();
    private Paint inRangeValue = new Paint();
    private Paint underValue = new Paint();

    public GraphBarFormatter(int fillColor, int outlineColor) {
        super(fillColor, outlineColor);
        // The colours come from app resources through BaseActivity.getActivity(), so an activity
        // must be available when this is constructed.
        overValue.setColor(BaseActivity.getActivity().getResources().getColor(R.color.Green));
        inRangeValue.setColor(BaseActivity.getActivity().getResources().getColor(R.color.Orange));
        underValue.setColor(Color.RED);
        selected.setColor(Color.GRAY);
        // -5 matches no bar index, so no bar starts selected.
        selectedIndex = -5;
    }

    @Override
    public Class<? extends SeriesRenderer> getRendererClass() {
        return GraphBarRenderer.class;
    }

    @Override
    public SeriesRenderer getRendererInstance(XYPlot plot) {
        return new GraphBarRenderer(plot);
    }

    @Override
    public Paint getFillPaint() {
        // Reads the bar most recently written by the renderer. The threshold list needs an entry
        // at that same index, otherwise get throws IndexOutOfBoundsException.
        double value = xySeries.getY(index).doubleValue();
        // With threshold 10000: 10000 is over, 7000 is in range because it is at least 6000, and
        // 5000 is under. A threshold of 0 puts every non-negative value in the over band.
        double threshold = thresholdSeries.get(index);

        // at or above the threshold, at least 60% of it, or below
        return value >= threshold ? overValue : value >= 0.6 * threshold ? inRangeValue : underValue;
    }

    public XYSeries getParamXySeries() {
        return xySeries;
    }

    public void setParamXySeries(XYSeries xySeries) {
        this.xySeries = xySeries;
    }

    public int getParamIndex() {
        return index;
    }

    public void setParamIndex(int index) {
        this.index = index;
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

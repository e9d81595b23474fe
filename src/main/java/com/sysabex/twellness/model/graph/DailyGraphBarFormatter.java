/*
 * Bar formatter that fills bars with the plain paint built from its constructor colours. It also
 * carries per-bar context: DailyGraphBarRenderer writes the series and bar index onto it, and
 * callers can set a selection index and a threshold list. Both renderer methods report
 * DailyGraphBarRenderer, so series formatted by this class are drawn through that renderer.
 */
package com.sysabex.twellness.model.graph;

import android.graphics.Paint;

import com.androidplot.ui.SeriesRenderer;
import com.androidplot.xy.BarFormatter;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;

import java.util.ArrayList;

public class DailyGraphBarFormatter extends BarFormatter {

    private XYSeries xySeries;

    private int index;

    /**
     * -5 matches no bar index, so no bar counts as selected until setSelectedIndex is called.
     */
    private int selectedIndex = -5;

    private ArrayList<Double> thresholdSeries;

    public DailyGraphBarFormatter(int fillColor, int outlineColor) {
        super(fillColor, outlineColor);
    }

    @Override
    public Class<? extends SeriesRenderer> getRendererClass() {
        return DailyGraphBarRenderer.class;
    }

    @Override
    public SeriesRenderer getRendererInstance(XYPlot plot) {
        return new DailyGraphBarRenderer(plot);
    }

    /**
     * Ignores the stored index, selection and threshold list and returns the fill paint set up
     * from fillColor.
     */
    @Override
    public Paint getFillPaint() {
        return super.getFillPaint();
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

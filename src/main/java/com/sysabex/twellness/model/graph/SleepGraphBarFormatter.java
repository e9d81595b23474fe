/*
 * Bar formatter that makes androidplot draw with SleepGraphBarRenderer. It also holds lookup
 * context: the series and index the renderer last set, plus a selected index that callers set.
 */
package com.sysabex.twellness.model.graph;

import android.graphics.Paint;

import com.androidplot.ui.SeriesRenderer;
import com.androidplot.xy.BarFormatter;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;

public class SleepGraphBarFormatter extends BarFormatter {

    /**
     * Written by SleepGraphBarRenderer on each formatter lookup, so it reflects only the latest
     * lookup.
     */
    private XYSeries paramXySeries;
    private int paramIndex;
    /**
     * Defaults to 0 until setSelectedIndex is called.
     */
    private int selectedIndex;

    public SleepGraphBarFormatter(int fillColor, int borderColor) {
        super(fillColor, borderColor);
    }

    /**
     * This override and getRendererInstance must name the same renderer type so the plot pairs
     * this formatter with SleepGraphBarRenderer.
     */
    @Override
    public Class<? extends SeriesRenderer> getRendererClass() {
        return SleepGraphBarRenderer.class;
    }

    @Override
    public SeriesRenderer getRendererInstance(XYPlot plot) {
        return new SleepGraphBarRenderer(plot);
    }

    @Override
    public Paint getFillPaint() {
        return super.getFillPaint();
    }

    public XYSeries getParamXySeries() {
        return paramXySeries;
    }

    public void setParamXySeries(XYSeries paramXySeries) {
        this.paramXySeries = paramXySeries;
    }

    public int getParamIndex() {
        return paramIndex;
    }

    public void setParamIndex(int paramIndex) {
        this.paramIndex = paramIndex;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}

/*
 * Bar renderer that writes context onto the formatter before returning it. Each formatter lookup
 * stores the series on the DailyGraphBarFormatter, and the indexed lookup also stores the bar
 * index.
 */
package com.sysabex.twellness.model.graph;

import com.androidplot.xy.BarRenderer;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;

public class DailyGraphBarRenderer extends BarRenderer<DailyGraphBarFormatter> {

    public DailyGraphBarRenderer(XYPlot plot) {
        super(plot);
    }

    @Override
    public DailyGraphBarFormatter getFormatter(XYSeries series) {
        DailyGraphBarFormatter formatter = super.getFormatter(series);
        formatter.setParamXySeries(series);
        return formatter;
    }

    @Override
    public DailyGraphBarFormatter getFormatter(int index, XYSeries series) {
        DailyGraphBarFormatter formatter = super.getFormatter(index, series);
        formatter.setParamXySeries(series);
        // Each later lookup overwrites this index, so it describes only the bar most recently
        // asked about.
        formatter.setParamIndex(index);
        return formatter;
    }
}

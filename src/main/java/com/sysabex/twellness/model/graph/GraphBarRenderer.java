/*
 * Bar renderer that, on each formatter lookup, stores the series on its GraphBarFormatter, and on
 * the indexed lookup also the bar index. getFillPaint depends on this to pick a colour by value.
 */
package com.sysabex.twellness.model.graph;

import com.androidplot.xy.BarRenderer;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;

public class GraphBarRenderer extends BarRenderer<GraphBarFormatter> {

    public GraphBarRenderer(XYPlot plot) {
        super(plot);
    }

    @Override
    public GraphBarFormatter getFormatter(XYSeries series) {
        GraphBarFormatter formatter = super.getFormatter(series);
        formatter.setParamXySeries(series);
        return formatter;
    }

    @Override
    public GraphBarFormatter getFormatter(int index, XYSeries series) {
        GraphBarFormatter formatter = super.getFormatter(index, series);
        formatter.setParamXySeries(series);
        // Overwritten by the next lookup, so the formatter always describes the bar most recently
        // asked about.
        formatter.setParamIndex(index);
        return formatter;
    }
}

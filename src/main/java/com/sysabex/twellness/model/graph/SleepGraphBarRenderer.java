/*
 * Bar renderer that, on every formatter lookup, writes the series onto the returned
 * SleepGraphBarFormatter. When an index is given, it writes that too.
 */
package com.sysabex.twellness.model.graph;

import com.androidplot.xy.BarRenderer;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;

public class SleepGraphBarRenderer extends BarRenderer<SleepGraphBarFormatter> {
    public SleepGraphBarRenderer(XYPlot plot) {
        super(plot);
    }

    @Override
    public SleepGraphBarFormatter getFormatter(XYSeries series) {

        SleepGraphBarFormatter formatter = super.getFormatter(series);
        // Each call overwrites the stored series, so read it right after the lookup it belongs to.
        formatter.setParamXySeries(series);

        return  formatter;
    }

    @Override
    public SleepGraphBarFormatter getFormatter(int index, XYSeries series) {
        SleepGraphBarFormatter formatter = super.getFormatter(index, series);
        formatter.setParamXySeries(series);
        formatter.setParamIndex(index);

        return  formatter;
    }
}

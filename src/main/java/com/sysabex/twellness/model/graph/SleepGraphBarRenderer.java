package com.sysabex.twellness.model.graph;

import com.androidplot.xy.BarRenderer;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;

public class SleepGraphBarRenderer extends BarRenderer<SleepGraphBarFormatter> {
    public SleepGraphBarRenderer(XYPlot plot) {
        super(plot);
    }

    /**
     * Each lookup records the series, and below also the index, on the formatter before returning
     * it, so the formatter can tell which bar it is styling.
     */
    @Override
    public SleepGraphBarFormatter getFormatter(XYSeries paramSeries) {

        SleepGraphBarFormatter mFormatter = super.getFormatter(paramSeries);
        mFormatter.setParamXySeries(paramSeries);

        return  mFormatter;
    }

    @Override
    public SleepGraphBarFormatter getFormatter(int paramIndex, XYSeries paramSeries) {
        SleepGraphBarFormatter mFormatter = super.getFormatter(paramIndex, paramSeries);
        mFormatter.setParamXySeries(paramSeries);
        mFormatter.setParamIndex(paramIndex);

        return  mFormatter;
    }
}

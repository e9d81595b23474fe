// Stand-in for the modified Androidplot renderer the app was built on.
package com.androidplot.xy;

import android.graphics.PointF;
import android.graphics.RectF;

import com.androidplot.ui.SeriesRenderer;
import com.androidplot.util.ValPixConverter;

public abstract class XYSeriesRenderer<F extends XYSeriesFormatter> extends SeriesRenderer<XYPlot, XYSeries, F> {
    public XYSeriesRenderer(XYPlot plot) {
        super(plot);
    }

    protected PointF toPix(Number x, Number y, RectF grid) {
        XYPlot p = getPlot();
        return ValPixConverter.valToPix(x, y, grid, p.getCalculatedMinX(), p.getCalculatedMaxX(), p.getCalculatedMinY(), p.getCalculatedMaxY());
    }
}

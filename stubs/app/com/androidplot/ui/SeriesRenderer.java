// Stand-in for the modified Androidplot renderer the app was built on.
package com.androidplot.ui;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.androidplot.Plot;
import com.androidplot.Series;

public abstract class SeriesRenderer<P extends Plot, S extends Series, F extends Formatter> {
    private final P plot;

    public SeriesRenderer(P plot) {
        this.plot = plot;
    }

    public P getPlot() {
        return plot;
    }

    public F getFormatter(S series) {
        return (F) plot.getFormatter(series, getClass());
    }

    /** Draws every series of this renderer into area (pixels). */
    public abstract void onRender(Canvas canvas, RectF area);
}

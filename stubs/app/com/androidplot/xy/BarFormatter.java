// Stand-in for the modified Androidplot renderer the app was built on.
package com.androidplot.xy;

import android.graphics.Paint;

import com.androidplot.ui.SeriesRenderer;

public class BarFormatter extends XYSeriesFormatter {
    private final Paint fillPaint = new Paint(), borderPaint = new Paint();

    public BarFormatter(int fillColor, int borderColor) {
        fillPaint.setColor(fillColor);
        fillPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public Class<? extends SeriesRenderer> getRendererClass() {
        return BarRenderer.class;
    }

    @Override
    public SeriesRenderer getRendererInstance(XYPlot plot) {
        return new BarRenderer(plot);
    }

    public Paint getFillPaint() {
        return fillPaint;
    }

    public Paint getBorderPaint() {
        return borderPaint;
    }
}

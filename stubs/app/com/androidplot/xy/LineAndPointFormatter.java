// Stand-in for the modified Androidplot renderer the app was built on.
package com.androidplot.xy;

import android.graphics.Color;
import android.graphics.Paint;

import com.androidplot.ui.SeriesRenderer;

public class LineAndPointFormatter extends XYSeriesFormatter {
    private final Paint linePaint = new Paint(), fillPaint = new Paint();
    protected Paint vertexPaint = new Paint();
    protected Paint vertexInnerPaint = new Paint();

    public LineAndPointFormatter() {
        linePaint.setColor(Color.RED);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
        fillPaint.setColor(Color.BLUE);
        vertexPaint.setColor(Color.GREEN);
        vertexInnerPaint.setColor(Color.WHITE);
        for (Paint p : new Paint[]{vertexPaint, vertexInnerPaint}) {
            p.setStrokeCap(Paint.Cap.ROUND);
            p.setAntiAlias(true);
        }
    }

    @Override
    public Class<? extends SeriesRenderer> getRendererClass() {
        return LineAndPointRenderer.class;
    }

    @Override
    public SeriesRenderer getRendererInstance(XYPlot plot) {
        return new LineAndPointRenderer(plot);
    }

    public Paint getLinePaint() {
        return linePaint;
    }

    /**
     * This stub's renderer never reads this paint, whereas Androidplot's LineAndPointRenderer
     * fills the region under the line with it when it is not null.
     */
    public Paint getFillPaint() {
        return fillPaint;
    }

    /** Paint of point index of series, asked before getVertexInnerPaint for each point; null skips the point. */
    public Paint getVertexPaint(XYSeries series, int index) {
        return vertexPaint;
    }

    public Paint getVertexInnerPaint() {
        return vertexInnerPaint;
    }

    public void setVertexInnerPaint(Paint vertexInnerPaint) {
        this.vertexInnerPaint = vertexInnerPaint;
    }
}

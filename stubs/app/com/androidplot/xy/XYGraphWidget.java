// Stand-in for the modified Androidplot renderer the app was built on.
package com.androidplot.xy;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.androidplot.ui.Widget;
import com.androidplot.util.PixelUtils;
import com.androidplot.util.ValPixConverter;

/** Grid, tick labels, renderers and markers of an XYPlot. */
public class XYGraphWidget extends Widget {
    private final XYPlot plot;
    private final Paint gridBackgroundPaint = new Paint(), rangeGridLinePaint = new Paint(), domainGridLinePaint = new Paint(),
            domainSubGridLinePaint = new Paint(), rangeLabelPaint = new Paint(), domainLabelPaint = new Paint(), domainOriginLabelPaint = new Paint();
    private float rangeLabelWidth = PixelUtils.dpToPix(40);
    private boolean drawMarkersEnabled = true, drawRangeMarkersEnabled = true;

    public XYGraphWidget(XYPlot plot) {
        this.plot = plot;
        gridBackgroundPaint.setColor(0xFF505050);
        rangeGridLinePaint.setColor(0xFFAAAAAA);
        domainGridLinePaint.setColor(0xFFAAAAAA);
        domainSubGridLinePaint.setColor(0xFF666666);
        for (Paint p : new Paint[]{rangeLabelPaint, domainLabelPaint, domainOriginLabelPaint}) {
            p.setColor(0xFFFFFFFF);
            p.setAntiAlias(true);
            p.setTextSize(PixelUtils.spToPix(10));
        }
        domainLabelPaint.setTextAlign(Paint.Align.CENTER);
        domainOriginLabelPaint.setTextAlign(Paint.Align.CENTER);
    }

    public Paint getGridBackgroundPaint() { return gridBackgroundPaint; }

    public Paint getRangeGridLinePaint() { return rangeGridLinePaint; }

    public Paint getDomainGridLinePaint() { return domainGridLinePaint; }

    public Paint getDomainSubGridLinePaint() { return domainSubGridLinePaint; }

    public Paint getRangeLabelPaint() { return rangeLabelPaint; }

    public Paint getDomainLabelPaint() { return domainLabelPaint; }

    public Paint getDomainOriginLabelPaint() { return domainOriginLabelPaint; }

    public void setRangeLabelWidth(float width) {
        rangeLabelWidth = width;
    }

    public void setDrawMarkersEnabled(boolean enabled) {
        drawMarkersEnabled = enabled;
    }

    public void setDrawRangeMarkersEnabled(boolean enabled) {
        drawRangeMarkersEnabled = enabled;
    }

    /** The data area: the widget minus the range label column and the domain label row. */
    public RectF getGridRect() {
        RectF r = layout(plot.getPlotArea());
        return new RectF(r.left + rangeLabelWidth, r.top, r.right, r.bottom - domainLabelPaint.getTextSize() * 1.5f);
    }

    private static double[] ticks(double min, double max, XYStepMode mode, double step) {
        if (mode == XYStepMode.SUBDIVIDE) step = step > 1 ? (max - min) / (step - 1) : max - min;
        int n = step > 0 && max >= min ? (int) Math.floor((max - min) / step + 1e-9) + 1 : 0;
        double[] t = new double[n];
        for (int i = 0; i < n; i++) t[i] = min + i * step;
        return t;
    }

    @Override
    protected void onDraw(Canvas c, RectF rect) {
        RectF g = getGridRect();
        double minX = plot.getCalculatedMinX().doubleValue(), maxX = plot.getCalculatedMaxX().doubleValue();
        double minY = plot.getCalculatedMinY().doubleValue(), maxY = plot.getCalculatedMaxY().doubleValue();
        c.drawRect(g, gridBackgroundPaint);
        double[] dt = ticks(minX, maxX, plot.domainStepMode, plot.domainStep);
        for (int i = 0; i < dt.length; i++) {
            float x = g.left + ValPixConverter.valToPix(dt[i], minX, maxX, g.width(), false);
            boolean labelled = i >= plot.domainLabelOffset && (i - plot.domainLabelOffset) % Math.max(1, plot.ticksPerDomainLabel) == 0;
            c.drawLine(x, g.top, x, g.bottom, labelled ? domainGridLinePaint : domainSubGridLinePaint);
            if (labelled) c.drawText(plot.domainValueFormat.format(dt[i]), x, rect.bottom - domainLabelPaint.getTextSize() * 0.25f, i == 0 ? domainOriginLabelPaint : domainLabelPaint);
        }
        for (double v : ticks(minY, maxY, plot.rangeStepMode, plot.rangeStep)) {
            float y = g.top + ValPixConverter.valToPix(v, minY, maxY, g.height(), true);
            c.drawLine(g.left, y, g.right, y, rangeGridLinePaint);
            c.drawText(plot.rangeValueFormat.format(v), rect.left, y, rangeLabelPaint);
        }
        c.save();
        c.clipRect(g);
        for (XYSeriesRenderer r : plot.getRendererList()) r.onRender(c, g);
        c.restore();
        if (drawRangeMarkersEnabled) for (YRangeMarker m : plot.yRangeMarkers) {
            for (Number v : new Number[]{m.getMin(), m.getMax()}) {
                float y = g.top + ValPixConverter.valToPix(v.doubleValue(), minY, maxY, g.height(), true);
                c.drawLine(g.left, y, g.right, y, m.getLinePaint());
                if (m.isShowRangeOrDomainValue()) c.drawText(plot.rangeValueFormat.format(v.doubleValue()), g.left, y, m.getTextPaint());
            }
            if (m.getText() != null) c.drawText(m.getText(), g.left, g.top + ValPixConverter.valToPix(m.getMax().doubleValue(), minY, maxY, g.height(), true), m.getTextPaint());
        }
        if (drawMarkersEnabled) for (YValueMarker m : plot.yValueMarkers) {
            float y = g.top + ValPixConverter.valToPix(m.getValue().doubleValue(), minY, maxY, g.height(), true);
            c.drawLine(g.left, y, g.right, y, m.getLinePaint());
            if (m.getText() != null) c.drawText(m.getText(), m.getTextPosition().getPixelValue(g.left, g.right) - m.getTextPaint().measureText(m.getText()), y - 2, m.getTextPaint());
        }
    }
}

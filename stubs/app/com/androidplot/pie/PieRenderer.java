// Stand-in for the modified Androidplot renderer the app was built on.
package com.androidplot.pie;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.androidplot.ui.SeriesRenderer;

import java.util.List;

/** Draws the segments clockwise from 3 o'clock as a ring (donut) centred in the widget. */
public class PieRenderer extends SeriesRenderer<PieChart, Segment, SegmentFormatter> {
    public enum DonutMode {PERCENT, PIXELS}

    private float donutSize = 0.5f;
    private DonutMode donutMode = DonutMode.PERCENT;
    private PointF center;
    private float outer, inner;

    public PieRenderer(PieChart plot) {
        super(plot);
    }

    public void setDonutSize(float size, DonutMode mode) {
        donutSize = size;
        donutMode = mode;
    }

    private double total(List<Segment> segments) {
        double t = 0;
        for (Segment s : segments) t += s.getValue().doubleValue();
        return t;
    }

    private void measure(RectF area) {
        center = new PointF(area.centerX(), area.centerY());
        outer = Math.min(area.width(), area.height()) / 2;
        inner = donutMode == DonutMode.PERCENT ? outer * donutSize : Math.max(0, outer - donutSize);
    }

    @Override
    public void onRender(Canvas canvas, RectF area) {
        measure(area);
        RectF o = new RectF(center.x - outer, center.y - outer, center.x + outer, center.y + outer);
        RectF in = new RectF(center.x - inner, center.y - inner, center.x + inner, center.y + inner);
        List<Segment> segments = getPlot().getSeriesListForRenderer(getClass());
        double total = total(segments), start = 0;
        for (Segment s : segments) {
            float a = (float) start, sweep = total == 0 ? 0 : (float) (s.getValue().doubleValue() * 360 / total);
            SegmentFormatter f = getFormatter(s);
            Path p = new Path();
            p.arcTo(o, a, sweep);
            p.arcTo(in, a + sweep, -sweep);
            p.close();
            // Each segment gets only a fill and its outer and inner arcs here, whereas
            // Androidplot's PieRenderer also strokes both radial edges with the formatter's radial
            // edge paint, which this stub never reads.
            canvas.drawPath(p, f.getFillPaint());
            canvas.drawArc(o, a, sweep, false, f.getOuterEdgePaint());
            canvas.drawArc(in, a, sweep, false, f.getInnerEdgePaint());
            start += sweep;
        }
    }

    /** The segment under point (pixels), or null outside the ring. */
    public Segment getContainingSegment(PointF point) {
        measure(getPlot().getPieWidget().layout(getPlot().getPlotArea()));
        double dx = point.x - center.x, dy = point.y - center.y, r = Math.hypot(dx, dy);
        if (r > outer || r < inner) return null;
        double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360, start = 0;
        List<Segment> segments = getPlot().getSeriesListForRenderer(getClass());
        double total = total(segments);
        for (Segment s : segments) {
            start += s.getValue().doubleValue() * 360 / total;
            if (angle < start) return s;
        }
        return null;
    }
}

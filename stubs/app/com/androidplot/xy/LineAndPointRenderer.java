// Stand-in for the modified Androidplot renderer the app was built on.
package com.androidplot.xy;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Pair;

import java.util.ArrayList;

/** Joins each series' points with a line and draws each point with its formatter's vertex paints. */
public class LineAndPointRenderer<F extends LineAndPointFormatter> extends XYSeriesRenderer<F> {
    private ArrayList<Pair<PointF, Integer>> points = new ArrayList<Pair<PointF, Integer>>();

    public LineAndPointRenderer(XYPlot plot) {
        super(plot);
    }

    /** Pixel point and series index of every point drawn by the last render, in series order. */
    public ArrayList<Pair<PointF, Integer>> getPoints() {
        return points;
    }

    @Override
    public void onRender(Canvas canvas, RectF area) {
        points = new ArrayList<Pair<PointF, Integer>>();
        for (XYSeries s : getPlot().getSeriesListForRenderer(getClass())) {
            F f = getFormatter(s);
            int start = points.size();
            Path path = new Path();
            for (int i = 0; i < s.size(); i++) {
                if (s.getX(i) == null || s.getY(i) == null) continue;
                PointF p = toPix(s.getX(i), s.getY(i), area);
                if (points.size() == start) path.moveTo(p.x, p.y);
                else path.lineTo(p.x, p.y);
                points.add(new Pair<PointF, Integer>(p, i));
            }
            if (f.getLinePaint() != null) canvas.drawPath(path, f.getLinePaint());
            for (Pair<PointF, Integer> p : points.subList(start, points.size())) {
                Paint v = f.getVertexPaint(s, p.second);
                if (v == null) continue;
                canvas.drawPoint(p.first.x, p.first.y, v);
                Paint inner = f.getVertexInnerPaint();
                if (inner != null) canvas.drawPoint(p.first.x, p.first.y, inner);
            }
        }
    }
}

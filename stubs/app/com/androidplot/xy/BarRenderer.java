// Stand-in for the modified Androidplot renderer the app was built on.
package com.androidplot.xy;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Bars grouped by x. OVERLAID: one bar per point from 0 (tallest first); RANGE: one bar per x from the lowest to
 * the highest y of the group. A background bar fills the grid's height. Each bar asks getFormatter(index, series)
 * and then that formatter's paints; the colorer, when it has colours, paints the bar in value bands instead.
 */
public class BarRenderer<T extends BarFormatter> extends XYSeriesRenderer<T> {
    /**
     * Androidplot's BarRenderer offers OVERLAID, STACKED and SIDE_BY_SIDE, whereas this stub has
     * only OVERLAID plus RANGE, a style that enum does not have.
     */
    public enum BarRenderStyle {OVERLAID, RANGE}

    public enum BarWidthStyle {FIXED_WIDTH, VARIABLE_WIDTH}

    /** Colour bands: a value takes the colour of the highest key at or below it. */
    public static class Colorer {
        final TreeMap<Double, Integer> colors = new TreeMap<Double, Integer>();

        public void addColorToValue(double value, int color) {
            colors.put(value, color);
        }
    }

    private BarRenderStyle renderStyle = BarRenderStyle.OVERLAID;
    private BarWidthStyle widthStyle = BarWidthStyle.FIXED_WIDTH;
    private float barWidth = 5, barGap = 1, roundRadius;
    private boolean roundSidesOnly, backGroundBar;
    private final Colorer colorer = new Colorer();

    public BarRenderer(XYPlot plot) {
        super(plot);
    }

    public void setBarRenderStyle(BarRenderStyle style) { renderStyle = style; }

    public void setBarWidthStyle(BarWidthStyle style) { widthStyle = style; }

    public void setBarWidth(float width) { barWidth = width; }

    public void setBarGap(float gap) { barGap = gap; }

    public void setBarRoundRadius(float radius) { roundRadius = radius; }

    /** true: both ends rounded; false: only the top. */
    public void setRoundSidesOnly(boolean roundSidesOnly) { this.roundSidesOnly = roundSidesOnly; }

    public void setBackGroundBar(boolean backGroundBar) { this.backGroundBar = backGroundBar; }

    public Colorer getColorer() { return colorer; }

    public T getFormatter(int index, XYSeries series) {
        return getFormatter(series);
    }

    @Override
    public void onRender(Canvas canvas, RectF area) {
        final List<XYSeries> all = getPlot().getSeriesListForRenderer(getClass());
        TreeMap<Double, List<int[]>> groups = new TreeMap<Double, List<int[]>>();
        for (int s = 0; s < all.size(); s++)
            for (int i = 0; i < all.get(s).size(); i++) {
                XYSeries xy = all.get(s);
                if (xy.getX(i) == null || xy.getY(i) == null) continue;
                double x = xy.getX(i).doubleValue();
                if (!groups.containsKey(x)) groups.put(x, new ArrayList<int[]>());
                groups.get(x).add(new int[]{s, i});
            }
        float w = widthStyle == BarWidthStyle.FIXED_WIDTH ? barWidth : area.width() / Math.max(1, groups.size()) - barGap;
        float zero = Math.min(area.bottom, toPix(0, 0, area).y);
        for (Map.Entry<Double, List<int[]>> g : groups.entrySet()) {
            List<int[]> bars = g.getValue();
            Collections.sort(bars, new Comparator<int[]>() {
                public int compare(int[] a, int[] b) {
                    return Double.compare(all.get(b[0]).getY(b[1]).doubleValue(), all.get(a[0]).getY(a[1]).doubleValue());
                }
            });
            float x = toPix(g.getKey(), 0, area).x;
            if (renderStyle == BarRenderStyle.RANGE) {
                int[] top = bars.get(0), low = bars.get(bars.size() - 1);
                T f = getFormatter(top[1], all.get(top[0]));
                drawBar(canvas, area, x, w, all.get(top[0]).getY(top[1]), all.get(low[0]).getY(low[1]), zero, f);
            } else for (int[] b : bars) drawBar(canvas, area, x, w, all.get(b[0]).getY(b[1]), null, zero, getFormatter(b[1], all.get(b[0])));
        }
    }

    private void drawBar(Canvas c, RectF area, float x, float w, Number high, Number low, float zero, T f) {
        Paint fill = f.getFillPaint(), border = f.getBorderPaint();
        RectF r = backGroundBar ? new RectF(x - w / 2, area.top, x + w / 2, area.bottom)
                : new RectF(x - w / 2, toPix(0, high, area).y, x + w / 2, low == null ? zero : toPix(0, low, area).y);
        Path shape = new Path();
        shape.addRoundRect(r, roundRadius, roundRadius, Path.Direction.CW);
        if (!roundSidesOnly) shape.addRect(r.left, r.centerY(), r.right, r.bottom, Path.Direction.CW);
        shape.setFillType(Path.FillType.WINDING);
        if (!colorer.colors.isEmpty()) {
            c.save();
            c.clipPath(shape);
            Paint p = new Paint();
            for (Map.Entry<Double, Integer> band : colorer.colors.entrySet()) {
                Double next = colorer.colors.higherKey(band.getKey());
                float bandBottom = toPix(0, band.getKey(), area).y, bandTop = next == null ? area.top : toPix(0, next, area).y;
                p.setColor(band.getValue());
                c.drawRect(r.left, Math.max(r.top, bandTop), r.right, Math.min(r.bottom, bandBottom), p);
            }
            c.restore();
        } else if (fill != null) c.drawPath(shape, fill);
        if (border != null) c.drawPath(shape, border);
    }
}

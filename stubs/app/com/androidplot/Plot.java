// Stand-in for the modified Androidplot renderer the app was built on.
package com.androidplot;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;

import com.androidplot.ui.Formatter;
import com.androidplot.ui.LayoutManager;
import com.androidplot.ui.SeriesRenderer;
import com.androidplot.ui.Widget;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

/** A View that draws its series synchronously in onDraw, so draw(Canvas) also renders into a bitmap. */
public abstract class Plot<S extends Series, F extends Formatter, R extends SeriesRenderer> extends View {

    public enum BorderStyle {ROUNDED, SQUARE, NONE}

    private final LinkedHashMap<Class, R> renderers = new LinkedHashMap<Class, R>();
    private final LinkedHashMap<Class, List<Pair<S, F>>> series = new LinkedHashMap<Class, List<Pair<S, F>>>();
    private final List<PlotListener> listeners = new ArrayList<PlotListener>();
    private final LayoutManager layoutManager = new LayoutManager();
    private final Widget titleWidget = new Widget();
    private Paint backgroundPaint = new Paint();
    private final Paint borderPaint = new Paint();
    private BorderStyle borderStyle = BorderStyle.SQUARE;
    private float borderRadiusX, borderRadiusY;
    private final float[] margins = new float[4], paddings = new float[4];

    public Plot(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setColor(0xFF333333);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(0xFFCCCCCC);
        layoutManager.add(titleWidget);
    }

    public boolean addSeries(S s, F formatter) {
        Class c = formatter.getRendererClass();
        if (!renderers.containsKey(c)) {
            renderers.put(c, (R) formatter.getRendererInstance(this));
            series.put(c, new ArrayList<Pair<S, F>>());
        }
        return series.get(c).add(new Pair<S, F>(s, formatter));
    }

    public void clear() {
        renderers.clear();
        series.clear();
    }

    public <T extends R> T getRenderer(Class<T> rendererClass) {
        return (T) renderers.get(rendererClass);
    }

    public Collection<R> getRendererList() {
        return renderers.values();
    }

    /** The series added for rendererClass, in add order; null when none was. */
    public List<S> getSeriesListForRenderer(Class rendererClass) {
        if (!series.containsKey(rendererClass)) return null;
        List<S> l = new ArrayList<S>();
        for (Pair<S, F> p : series.get(rendererClass)) l.add(p.first);
        return l;
    }

    public F getFormatter(S s, Class rendererClass) {
        if (series.containsKey(rendererClass)) for (Pair<S, F> p : series.get(rendererClass)) if (p.first == s) return p.second;
        return null;
    }

    public boolean addListener(PlotListener listener) {
        return !listeners.contains(listener) && listeners.add(listener);
    }

    public void redraw() {
        invalidate();
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public Widget getTitleWidget() {
        return titleWidget;
    }

    public Paint getBackgroundPaint() {
        return backgroundPaint;
    }

    public void setBackgroundPaint(Paint backgroundPaint) {
        this.backgroundPaint = backgroundPaint;
    }

    public Paint getBorderPaint() {
        return borderPaint;
    }

    /**
     * Unlike Androidplot, which throws IllegalArgumentException when ROUNDED is given a null
     * radius, this stub treats a null radius as 0 for any style.
     */
    public void setBorderStyle(BorderStyle style, Float radiusX, Float radiusY) {
        borderStyle = style;
        borderRadiusX = radiusX == null ? 0 : radiusX;
        borderRadiusY = radiusY == null ? 0 : radiusY;
    }

    public void setPlotMargins(float left, float top, float right, float bottom) {
        margins[0] = left; margins[1] = top; margins[2] = right; margins[3] = bottom;
    }

    public void setPlotPadding(float left, float top, float right, float bottom) {
        paddings[0] = left; paddings[1] = top; paddings[2] = right; paddings[3] = bottom;
    }

    /** The area inside margins and padding that the widgets are laid out in. */
    public RectF getPlotArea() {
        return new RectF(margins[0] + paddings[0], margins[1] + paddings[1],
                getWidth() - margins[2] - paddings[2], getHeight() - margins[3] - paddings[3]);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF outer = new RectF(margins[0], margins[1], getWidth() - margins[2], getHeight() - margins[3]);
        if (backgroundPaint != null) canvas.drawRect(outer, backgroundPaint);
        for (PlotListener l : new ArrayList<PlotListener>(listeners)) l.onBeforeDraw(this, canvas);
        RectF area = getPlotArea();
        for (Widget w : layoutManager) if (w.isVisible()) w.draw(canvas, area);
        if (borderStyle == BorderStyle.ROUNDED) canvas.drawRoundRect(outer, borderRadiusX, borderRadiusY, borderPaint);
        else if (borderStyle == BorderStyle.SQUARE) canvas.drawRect(outer, borderPaint);
        for (PlotListener l : new ArrayList<PlotListener>(listeners)) l.onAfterDraw(this, canvas);
    }
}

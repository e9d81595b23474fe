// Stand-in for the modified Androidplot renderer the app was built on.
package com.androidplot.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

public class Widget {
    private final Paint backgroundPaint = new Paint();
    private boolean visible = true;
    private SizeMetrics size = new SizeMetrics(0, SizeLayoutType.FILL, 0, SizeLayoutType.FILL);
    private RectF rect = new RectF();

    public Widget() {
        backgroundPaint.setColor(0);
    }

    public Paint getBackgroundPaint() {
        return backgroundPaint;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setSize(SizeMetrics size) {
        this.size = size;
    }

    /** The widget's rect inside area, by its size metrics. */
    public RectF layout(RectF area) {
        // This stub always anchors the rect at the area's top-left corner, whereas Androidplot
        // places a widget by its own position metrics and anchor.
        return rect = new RectF(area.left, area.top, area.left + size.getWidth(area.width()), area.top + size.getHeight(area.height()));
    }

    public boolean containsPoint(PointF point) {
        return rect.contains(point.x, point.y);
    }

    public void draw(Canvas canvas, RectF area) {
        canvas.drawRect(layout(area), backgroundPaint);
        onDraw(canvas, rect);
    }

    protected void onDraw(Canvas canvas, RectF rect) {
    }
}

// Stand-in for the modified Androidplot renderer the app was built on.
package com.androidplot.pie;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

import com.androidplot.ui.Widget;

public class PieWidget extends Widget {
    private final PieChart pie;

    public PieWidget(PieChart pie) {
        this.pie = pie;
    }

    @Override
    public boolean containsPoint(PointF point) {
        return layout(pie.getPlotArea()).contains(point.x, point.y);
    }

    @Override
    protected void onDraw(Canvas canvas, RectF rect) {
        for (PieRenderer r : pie.getRendererList()) r.onRender(canvas, rect);
    }
}

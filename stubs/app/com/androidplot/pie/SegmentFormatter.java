// Stand-in for the modified Androidplot renderer the app was built on.
package com.androidplot.pie;

import android.graphics.Paint;

import com.androidplot.ui.Formatter;
import com.androidplot.ui.SeriesRenderer;

public class SegmentFormatter extends Formatter<PieChart> {
    private final Paint fillPaint = new Paint(), outerEdgePaint = new Paint(), innerEdgePaint = new Paint(), radialEdgePaint = new Paint();

    public SegmentFormatter(Integer fillColor, Integer outerEdgeColor, Integer innerEdgeColor, Integer radialEdgeColor) {
        Integer[] colors = {fillColor, outerEdgeColor, innerEdgeColor, radialEdgeColor};
        Paint[] paints = {fillPaint, outerEdgePaint, innerEdgePaint, radialEdgePaint};
        for (int i = 0; i < 4; i++) {
            if (colors[i] != null) paints[i].setColor(colors[i]);
            if (i > 0) paints[i].setStyle(Paint.Style.STROKE);
        }
    }

    @Override
    public Class<? extends SeriesRenderer> getRendererClass() {
        return PieRenderer.class;
    }

    @Override
    public SeriesRenderer getRendererInstance(PieChart plot) {
        return new PieRenderer(plot);
    }

    public Paint getFillPaint() {
        return fillPaint;
    }

    public Paint getOuterEdgePaint() {
        return outerEdgePaint;
    }

    public Paint getInnerEdgePaint() {
        return innerEdgePaint;
    }

    public Paint getRadialEdgePaint() {
        return radialEdgePaint;
    }
}

/*
 * Pie slice formatter that anti-aliases all four paints and draws a thick outer edge. While the
 * selected flag is set, it swaps that edge for a copy filled with the slice's own color.
 */
package com.sysabex.twellness.model.graph;

import android.graphics.Paint;

import com.androidplot.pie.SegmentFormatter;

public class PieSegmentFormatter extends SegmentFormatter{

    boolean selected;
    Paint selectedPaint = new Paint();

    /**
     * Construct a SegmentFormatter setting all colors via constructor
     */
    public PieSegmentFormatter(Integer fillColor, Integer outerEdgeColor, Integer innerEdgeColor, Integer radialColor) {
        super(fillColor, outerEdgeColor, innerEdgeColor, radialColor);

        getFillPaint().setAntiAlias(true);
        getInnerEdgePaint().setAntiAlias(true);
        getOuterEdgePaint().setAntiAlias(true);
        getRadialEdgePaint().setAntiAlias(true);

        // Paint stroke widths are in pixels, so this edge is 20 px at any screen density.
        getOuterEdgePaint().setStrokeWidth(20);

        // The flag is still false here, so the override hands back the library's edge paint. The
        // copy inherits its width and anti-aliasing, and only the color changes next.
        selectedPaint.set(getOuterEdgePaint());

        // A null fillColor would throw here when it is unboxed to int.
        selectedPaint.setColor(fillColor);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean pSelected) {
        this.selected = pSelected;
    }

    @Override
    public Paint getOuterEdgePaint() {
        // Anything that asks for the outer edge while selected is true gets the fill-colored copy,
        // so calling setSelected changes later draws.
        return isSelected() ? selectedPaint : super.getOuterEdgePaint();
    }
}

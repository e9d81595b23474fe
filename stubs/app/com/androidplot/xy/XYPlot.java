// Stand-in for the modified Androidplot renderer the app was built on.
package com.androidplot.xy;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.androidplot.Plot;
import com.androidplot.ui.Widget;
import com.androidplot.util.ValPixConverter;

import java.text.DecimalFormat;
import java.text.Format;
import java.util.ArrayList;
import java.util.List;

public class XYPlot extends Plot<XYSeries, XYSeriesFormatter, XYSeriesRenderer> {
    private final XYGraphWidget graphWidget = new XYGraphWidget(this);
    private final Widget legendWidget = new Widget(), domainLabelWidget = new Widget(), rangeLabelWidget = new Widget();
    private Number minX, maxX, minY, maxY;
    XYStepMode domainStepMode = XYStepMode.SUBDIVIDE, rangeStepMode = XYStepMode.SUBDIVIDE;
    double domainStep = 10, rangeStep = 10;
    int ticksPerDomainLabel = 1, domainLabelOffset;
    Format domainValueFormat = new DecimalFormat("0.0"), rangeValueFormat = new DecimalFormat("0.0");
    final List<YValueMarker> yValueMarkers = new ArrayList<YValueMarker>();
    final List<YRangeMarker> yRangeMarkers = new ArrayList<YRangeMarker>();

    public XYPlot(Context context, AttributeSet attrs) {
        super(context, attrs);
        getLayoutManager().add(legendWidget);
        getLayoutManager().add(domainLabelWidget);
        getLayoutManager().add(rangeLabelWidget);
        getLayoutManager().add(graphWidget);
    }

    public XYGraphWidget getGraphWidget() {
        return graphWidget;
    }

    public Widget getLegendWidget() {
        return legendWidget;
    }

    public Widget getDomainLabelWidget() {
        return domainLabelWidget;
    }

    public Widget getRangeLabelWidget() {
        return rangeLabelWidget;
    }

    public void setDomainBoundaries(Number lower, Number upper, BoundaryMode mode) {
        minX = mode == BoundaryMode.FIXED ? lower : null;
        maxX = mode == BoundaryMode.FIXED ? upper : null;
    }

    public void setRangeBoundaries(Number lower, Number upper, BoundaryMode mode) {
        setRangeLowerBoundary(lower, mode);
        setRangeUpperBoundary(upper, mode);
    }

    public void setRangeLowerBoundary(Number lower, BoundaryMode mode) {
        minY = mode == BoundaryMode.FIXED ? lower : null;
    }

    public void setRangeUpperBoundary(Number upper, BoundaryMode mode) {
        maxY = mode == BoundaryMode.FIXED ? upper : null;
    }

    public void setDomainStep(XYStepMode mode, double value) {
        domainStepMode = mode;
        domainStep = value;
    }

    public void setRangeStep(XYStepMode mode, double value) {
        rangeStepMode = mode;
        rangeStep = value;
    }

    /** A label on every n-th domain tick, starting at tick offset. */
    public void setTicksPerDomainLabel(int n, int offset) {
        ticksPerDomainLabel = n;
        domainLabelOffset = offset;
    }

    public void setDomainValueFormat(Format format) {
        domainValueFormat = format;
    }

    public void setRangeValueFormat(Format format) {
        rangeValueFormat = format;
    }

    public boolean addMarker(YValueMarker marker) {
        return yValueMarkers.add(marker);
    }

    public boolean addRangeMarker(YRangeMarker marker) {
        return yRangeMarkers.add(marker);
    }

    /** Drops the value and the range markers. */
    public void removeYMarkers() {
        yValueMarkers.clear();
        yRangeMarkers.clear();
    }

    /** Fixed bound, else the extreme over all series values. */
    private Number calc(Number fixed, boolean x, boolean max) {
        if (fixed != null) return fixed;
        Double r = null;
        for (XYSeriesRenderer rd : getRendererList())
            for (XYSeries s : getSeriesListForRenderer(rd.getClass()))
                for (int i = 0; i < s.size(); i++) {
                    Number v = x ? s.getX(i) : s.getY(i);
                    if (v != null && (r == null || (max ? v.doubleValue() > r : v.doubleValue() < r))) r = v.doubleValue();
                }
        return r == null ? 0 : r;
    }

    public Number getCalculatedMinX() {
        return calc(minX, true, false);
    }

    public Number getCalculatedMaxX() {
        return calc(maxX, true, true);
    }

    public Number getCalculatedMinY() {
        return calc(minY, false, false);
    }

    public Number getCalculatedMaxY() {
        return calc(maxY, false, true);
    }

    public Double getXVal(PointF point) {
        RectF g = graphWidget.getGridRect();
        return ValPixConverter.pixToVal(point.x - g.left, getCalculatedMinX().doubleValue(), getCalculatedMaxX().doubleValue(), g.width(), false);
    }

    public Double getYVal(PointF point) {
        RectF g = graphWidget.getGridRect();
        return ValPixConverter.pixToVal(point.y - g.top, getCalculatedMinY().doubleValue(), getCalculatedMaxY().doubleValue(), g.height(), true);
    }
}

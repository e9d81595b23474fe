// Stand-in for the modified Androidplot renderer the app was built on.
package com.androidplot.xy;

import android.graphics.Paint;

/** Two horizontal lines at the bounds of a y range, optionally labelled with their values. */
public class YRangeMarker {
    private final Number min, max;
    private final String text;
    private final Paint linePaint = new Paint(), textPaint = new Paint();
    private boolean showValue = true;

    public YRangeMarker(Number min, Number max, String text) {
        this.min = min;
        this.max = max;
        this.text = text;
        linePaint.setColor(0xFFFF0000);
        linePaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(0xFFFF0000);
    }

    public Number getMin() {
        return min;
    }

    public Number getMax() {
        return max;
    }

    public String getText() {
        return text;
    }

    public Paint getLinePaint() {
        return linePaint;
    }

    public Paint getTextPaint() {
        return textPaint;
    }

    public boolean isShowRangeOrDomainValue() {
        return showValue;
    }

    public void setShowRangeOrDomainValue(boolean show) {
        showValue = show;
    }
}

// Stand-in for the modified Androidplot renderer the app was built on.
package com.androidplot.xy;

import android.graphics.Paint;

public abstract class ValueMarker {
    private final Number value;
    private final String text;
    private final Paint linePaint = new Paint(), textPaint = new Paint();

    public ValueMarker(Number value, String text, int lineColor, int textColor) {
        this.value = value;
        this.text = text;
        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
    }

    public Number getValue() {
        return value;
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
}

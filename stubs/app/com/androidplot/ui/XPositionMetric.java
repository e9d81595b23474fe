// Stand-in for the modified Androidplot renderer the app was built on.
package com.androidplot.ui;

public class XPositionMetric {
    private final float value;
    private final XLayoutStyle style;

    public XPositionMetric(float value, XLayoutStyle style) {
        this.value = value;
        this.style = style;
    }

    /** Pixel x of this position inside left..right. */
    public float getPixelValue(float left, float right) {
        return style == XLayoutStyle.ABSOLUTE_FROM_RIGHT ? right - value : left + value;
    }
}

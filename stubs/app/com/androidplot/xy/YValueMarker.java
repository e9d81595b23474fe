// Stand-in for the modified Androidplot renderer the app was built on.
package com.androidplot.xy;

import com.androidplot.ui.XPositionMetric;

public class YValueMarker extends ValueMarker {
    private final XPositionMetric textPosition;

    public YValueMarker(Number value, String text, XPositionMetric textPosition, int lineColor, int textColor) {
        super(value, text, lineColor, textColor);
        this.textPosition = textPosition;
    }

    public XPositionMetric getTextPosition() {
        return textPosition;
    }
}

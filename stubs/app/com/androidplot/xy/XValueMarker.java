// Stand-in for the modified Androidplot renderer the app was built on.
package com.androidplot.xy;

public class XValueMarker extends ValueMarker {
    public XValueMarker(Number value, String text, int lineColor, int textColor) {
        super(value, text, lineColor, textColor);
    }
}

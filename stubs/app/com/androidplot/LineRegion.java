// Stand-in for the modified Androidplot renderer the app was built on.
package com.androidplot;

public class LineRegion {
    public static Number measure(Number v1, Number v2) {
        return Math.abs(v2.doubleValue() - v1.doubleValue());
    }
}

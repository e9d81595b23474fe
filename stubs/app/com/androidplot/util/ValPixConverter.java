// Stand-in for the modified Androidplot renderer the app was built on.
package com.androidplot.util;

import android.graphics.PointF;
import android.graphics.RectF;

/** Linear value/pixel mapping; y grows upward (flipped). */
public class ValPixConverter {
    public static float valToPix(double val, double min, double max, float lengthPix, boolean flip) {
        float pix = (float) ((val - min) * lengthPix / (max - min));
        return flip ? lengthPix - pix : pix;
    }

    public static double pixToVal(float pix, double min, double max, float lengthPix, boolean flip) {
        return min + (flip ? lengthPix - pix : pix) * (max - min) / lengthPix;
    }

    public static PointF valToPix(Number x, Number y, RectF area, Number minX, Number maxX, Number minY, Number maxY) {
        return new PointF(area.left + valToPix(x.doubleValue(), minX.doubleValue(), maxX.doubleValue(), area.width(), false),
                area.top + valToPix(y.doubleValue(), minY.doubleValue(), maxY.doubleValue(), area.height(), true));
    }
}

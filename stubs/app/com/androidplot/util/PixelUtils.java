// Stand-in for the modified Androidplot renderer the app was built on.
package com.androidplot.util;

import android.content.res.Resources;
import android.util.TypedValue;

public class PixelUtils {
    public static float dpToPix(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public static float spToPix(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
    }
}

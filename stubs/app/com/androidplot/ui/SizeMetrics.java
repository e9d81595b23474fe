// Stand-in for the modified Androidplot renderer the app was built on.
package com.androidplot.ui;

public class SizeMetrics {
    private final float height, width;
    private final SizeLayoutType heightType, widthType;

    public SizeMetrics(float height, SizeLayoutType heightType, float width, SizeLayoutType widthType) {
        this.height = height; this.heightType = heightType; this.width = width; this.widthType = widthType;
    }

    private static float size(float v, SizeLayoutType t, float available) {
        return t == SizeLayoutType.FILL ? available - v : t == SizeLayoutType.RELATIVE ? available * v : v;
    }

    public float getHeight(float available) {
        return size(height, heightType, available);
    }

    public float getWidth(float available) {
        return size(width, widthType, available);
    }
}

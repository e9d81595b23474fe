// Stand-in for the modified Androidplot renderer the app was built on.
package com.androidplot;

import android.graphics.Canvas;

public interface PlotListener {
    void onBeforeDraw(Plot source, Canvas canvas);

    void onAfterDraw(Plot source, Canvas canvas);
}

// Stand-in for the modified Androidplot renderer the app was built on.
package com.androidplot.ui;

import com.androidplot.Plot;

public abstract class Formatter<P extends Plot> {
    public abstract Class<? extends SeriesRenderer> getRendererClass();

    public abstract SeriesRenderer getRendererInstance(P plot);
}

// Stand-in for the modified Androidplot renderer the app was built on.
package com.androidplot.xy;

import com.androidplot.ui.Formatter;

public abstract class XYSeriesFormatter extends Formatter<XYPlot> {
}

// Stand-in for the modified Androidplot renderer the app was built on.
package com.androidplot.xy;

import com.androidplot.Series;

public interface XYSeries extends Series {
    int size();

    Number getX(int index);

    Number getY(int index);
}

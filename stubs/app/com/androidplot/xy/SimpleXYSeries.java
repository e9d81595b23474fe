// Stand-in for the modified Androidplot renderer the app was built on.
package com.androidplot.xy;

import java.util.ArrayList;
import java.util.List;

public class SimpleXYSeries implements XYSeries {
    private final List<Number> xs, ys;
    private final String title;

    public SimpleXYSeries(List<? extends Number> xVals, List<? extends Number> yVals, String title) {
        xs = new ArrayList<Number>(xVals);
        ys = new ArrayList<Number>(yVals);
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public int size() {
        return ys.size();
    }

    public Number getX(int index) {
        return xs.get(index);
    }

    public Number getY(int index) {
        return ys.get(index);
    }
}

// Stand-in for the modified Androidplot renderer the app was built on.
package com.androidplot.pie;

import com.androidplot.Series;

public class Segment implements Series {
    private final String title;
    private final Number value;

    public Segment(String title, Number value) {
        this.title = title;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public Number getValue() {
        return value;
    }
}

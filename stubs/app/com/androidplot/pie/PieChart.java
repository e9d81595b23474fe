// Stand-in for the modified Androidplot renderer the app was built on.
package com.androidplot.pie;

import android.content.Context;
import android.util.AttributeSet;

import com.androidplot.Plot;

public class PieChart extends Plot<Segment, SegmentFormatter, PieRenderer> {
    private final PieWidget pieWidget = new PieWidget(this);

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        getLayoutManager().add(pieWidget);
    }

    public PieWidget getPieWidget() {
        return pieWidget;
    }
}

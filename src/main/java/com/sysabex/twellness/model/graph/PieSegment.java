/*
 * Extends the androidplot pie Segment so each slice carries its own PieSegmentFormatter and an
 * extra label, both kept in plain mutable fields with no checks.
 */
package com.sysabex.twellness.model.graph;

import com.androidplot.pie.Segment;

public class PieSegment extends Segment {

    PieSegmentFormatter formatter;
    /**
     * Stays null until setSegmentLabel is called, because the constructor does not set it.
     */
    String segmentLabel;

    public PieSegment(String title, Number value, PieSegmentFormatter formatter){
        super(title, value);

        this.formatter = formatter;
    }

    public PieSegmentFormatter getFormatter() {
        return formatter;
    }

    public void setFormatter(PieSegmentFormatter formatter) {
        this.formatter = formatter;
    }

    public String getSegmentLabel() {
        return segmentLabel;
    }

    public void setSegmentLabel(String segmentLabel) {
        this.segmentLabel = segmentLabel;
    }
}

/*
 * Bar renderer that stores the series on its MultiColorRangeFormatter on each formatter lookup.
 * The indexed lookup also stores the bar index, so callers of getParamIndex see the bar just
 * looked up.
 */
package com.sysabex.twellness.model.graph;

import com.androidplot.xy.BarRenderer;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;

public class MultiColorRangeRenderer extends BarRenderer<MultiColorRangeFormatter> {

 public MultiColorRangeRenderer(XYPlot plot) {
  super(plot);
 }

 @Override
 public MultiColorRangeFormatter getFormatter(XYSeries series) {
  MultiColorRangeFormatter formatter = super.getFormatter(series);
  formatter.setParamXySeries(series);
  // Returns a second base-class lookup for the same series rather than the local variable.
  return super.getFormatter(series);
 }

 @Override
 public MultiColorRangeFormatter getFormatter(int index, XYSeries series) {
  MultiColorRangeFormatter formatter = super.getFormatter(index, series);
  formatter.setParamXySeries(series);
  // The next lookup overwrites this index.
  formatter.setParamIndex(index);
  return formatter;
 }
}

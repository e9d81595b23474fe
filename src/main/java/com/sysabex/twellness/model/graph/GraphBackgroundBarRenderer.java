/*
 * Bar renderer that writes the bar index onto its GraphBackgroundBarFormatter during the indexed
 * formatter lookup. That index is what lets getFillPaint highlight the selected bar.
 */
package com.sysabex.twellness.model.graph;

import com.androidplot.xy.BarRenderer;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;

public class GraphBackgroundBarRenderer extends BarRenderer<GraphBackgroundBarFormatter> {

 public GraphBackgroundBarRenderer(XYPlot plot) {
  super(plot);
 }

 @Override
 public GraphBackgroundBarFormatter getFormatter(XYSeries series) {
  // Leaves the stored index as it was; only the indexed overload below updates it.
  return super.getFormatter(series);
 }

 @Override
 public GraphBackgroundBarFormatter getFormatter(int index, XYSeries series) {
  GraphBackgroundBarFormatter formatter = super.getFormatter(index, series);
  formatter.setParamIndex(index);
  return formatter;
 }
}

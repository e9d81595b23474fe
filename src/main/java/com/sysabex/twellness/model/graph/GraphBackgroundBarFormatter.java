/*
 * Background bar formatter whose fill ignores the constructor colours and uses one of two fixed
 * paints. The click paint is chosen when the bar index last written by GraphBackgroundBarRenderer
 * equals selectedIndex, and the normal paint otherwise.
 */
package com.sysabex.twellness.model.graph;

import android.graphics.Color;
import android.graphics.Paint;

import com.androidplot.ui.SeriesRenderer;
import com.androidplot.xy.BarFormatter;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;

public class GraphBackgroundBarFormatter extends BarFormatter {

 private int index;
 private XYSeries xySeries;
 Paint barColor = new Paint();
 Paint barColorOnClick = new Paint();
 private int selectedIndex;

 public GraphBackgroundBarFormatter(int fillColor, int outlineColor) {
  super(fillColor, outlineColor);
  barColor.setColor(Color.parseColor("#EDEDED"));
  barColorOnClick.setColor(Color.parseColor("#DEDEDE"));
  // -5 matches no bar index, so every bar starts with the normal paint.
  selectedIndex = -5;
 }

 @Override
 public Class<? extends SeriesRenderer> getRendererClass() {
  return GraphBackgroundBarRenderer.class;
 }

 @Override
 public SeriesRenderer getRendererInstance(XYPlot plot) {
  return new GraphBackgroundBarRenderer(plot);
 }

 @Override
 public Paint getFillPaint() {
  // Relies on index having been set for the bar being drawn. The single-argument renderer lookup
  // does not set it, so after that lookup the previous index is compared.
  return index == selectedIndex ? barColorOnClick : barColor;
 }

 public int getParamIndex() {
  return index;
 }

 public void setParamIndex(int index) {
  this.index = index;
 }

 public int getSelectedIndex() {
  return selectedIndex;
 }

 public void setSelectedIndex(int selectedIndex) {
  this.selectedIndex = selectedIndex;
 }
}

/*
 * Bar formatter that draws with its constructor colours. It also carries the series and bar index
 * written by MultiColorRangeRenderer, plus a selection index. Since getFillPaint is not
 * overridden, none of these values changes the fill here.
 */
package com.sysabex.twellness.model.graph;

import com.androidplot.ui.SeriesRenderer;
import com.androidplot.xy.BarFormatter;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;

public class MultiColorRangeFormatter extends BarFormatter {

 private XYSeries xySeries;

 private int index;

 /**
  * -5 matches no bar index, so no bar counts as selected initially.
  */
 private int selectedIndex = -5;

 public MultiColorRangeFormatter(int fillColor, int outlineColor) {
  super(fillColor, outlineColor);
 }

 @Override
 public Class<? extends SeriesRenderer> getRendererClass() {
  return MultiColorRangeRenderer.class;
 }

 @Override
 public SeriesRenderer getRendererInstance(XYPlot plot) {
  return new MultiColorRangeRenderer(plot);
 }

 public XYSeries getParamXySeries() {
  return xySeries;
 }

 public void setParamXySeries(XYSeries xySeries) {
  this.xySeries = xySeries;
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

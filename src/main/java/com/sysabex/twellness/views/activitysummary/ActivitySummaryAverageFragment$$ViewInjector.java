/*
 * Binds the view fields of ActivitySummaryAverageFragment. inject looks up each view by its layout
 * id in source through the ButterKnife finder and casts it to the field's type. reset nulls the
 * same fields, so the fragment stops holding its views.
 */
package com.sysabex.twellness.views.activitysummary;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.androidplot.pie.PieChart;
import com.sysabex.twellness.R;
import com.sysabex.widget.SysabexTextView;
import com.viewpagerindicator.TabPageIndicator;

public class ActivitySummaryAverageFragment$$ViewInjector {
  /**
   * Each lookup is a required one, so an absent id fails during injection, and the quoted text
   * names the field in that failure message. A view of a different class makes the cast throw.
   */
  public static void inject(ButterKnife.Finder finder, final ActivitySummaryAverageFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.plotPieChart, "field 'pie'");
    target.pie = (PieChart) view;
    view = finder.findRequiredView(source, R.id.txtDate, "field 'txtDate'");
    target.txtDate = (SysabexTextView) view;
    view = finder.findRequiredView(source, R.id.tabIndicatorGraphPager, "field 'tabIndicatorGraphPager'");
    target.tabIndicatorGraphPager = (TabPageIndicator) view;
    view = finder.findRequiredView(source, R.id.pagerGraph, "field 'pagerGraph'");
    target.pagerGraph = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.relPieChartContainer, "field 'relPieChartContainer'");
    target.relPieChartContainer = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.txtAvarageText, "field 'txtAvarageText'");
    target.txtAvarageText = (TextView) view;
    view = finder.findRequiredView(source, R.id.txtAvarageExpText, "field 'txtAvarageExpText'");
    target.txtAvarageExpText = (TextView) view;
    // Ids and field names differ for the three level texts: txtLowLevel fills txtPulseFarFitLevel,
    // txtNormalLevel fills txtPulseCloseFitLevel and txtHighLevel fills txtPulseFitLevel.
    view = finder.findRequiredView(source, R.id.txtLowLevel, "field 'txtPulseFarFitLevel'");
    target.txtPulseFarFitLevel = (SysabexTextView) view;
    view = finder.findRequiredView(source, R.id.txtNormalLevel, "field 'txtPulseCloseFitLevel'");
    target.txtPulseCloseFitLevel = (SysabexTextView) view;
    view = finder.findRequiredView(source, R.id.txtHighLevel, "field 'txtPulseFitLevel'");
    target.txtPulseFitLevel = (SysabexTextView) view;
  }

  /**
   * Clears every field that inject set, in the same order.
   */
  public static void reset(ActivitySummaryAverageFragment target) {
    target.pie = null;
    target.txtDate = null;
    target.tabIndicatorGraphPager = null;
    target.pagerGraph = null;
    target.relPieChartContainer = null;
    target.txtAvarageText = null;
    target.txtAvarageExpText = null;
    target.txtPulseFarFitLevel = null;
    target.txtPulseCloseFitLevel = null;
    target.txtPulseFitLevel = null;
  }
}

/*
 * Binds the plot, both date arrows, the date text, the loading bar and the share button of a
 * HistoryPeriodYearlyFragment, and reset nulls every one of them. The plot uses the plotMonthGraph
 * id, so the yearly layout must provide that id too.
 */
package com.sysabex.twellness.views.activitysummary;

import android.view.View;

import butterknife.ButterKnife;

import com.sysabex.twellness.R;

public class HistoryPeriodYearlyFragment$$ViewInjector {
  /**
   * Each lookup is required and runs in order. A missing id ends inject at that view with an error
   * naming the field, and a view of another class makes its cast throw.
   */
  public static void inject(ButterKnife.Finder finder, final com.sysabex.twellness.views.activitysummary.HistoryPeriodYearlyFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.plotMonthGraph, "field 'plotMonthGraph'");
    target.plotMonthGraph = (com.androidplot.xy.XYPlot) view;
    view = finder.findRequiredView(source, R.id.imgDateLeftArrow, "field 'imgDateLeftArrow'");
    target.imgDateLeftArrow = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.imgDateRightArrow, "field 'imgDateRightArrow'");
    target.imgDateRightArrow = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.txtDate, "field 'txtDate'");
    target.txtDate = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.prgBarLoadingHistory, "field 'prgBarLoadingHistory'");
    target.prgBarLoadingHistory = (android.widget.ProgressBar) view;
    view = finder.findRequiredView(source, R.id.btnShare, "field 'btnShare'");
    target.btnShare = (com.sysabex.widget.SysabexButton) view;
  }

  public static void reset(com.sysabex.twellness.views.activitysummary.HistoryPeriodYearlyFragment target) {
    target.plotMonthGraph = null;
    target.imgDateLeftArrow = null;
    target.imgDateRightArrow = null;
    target.txtDate = null;
    target.prgBarLoadingHistory = null;
    target.btnShare = null;
  }
}

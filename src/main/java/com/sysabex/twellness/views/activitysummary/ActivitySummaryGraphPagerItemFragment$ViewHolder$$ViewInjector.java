/*
 * Binds and clears the plot view on a ViewHolder: inject looks up the required plotMonthGraph view
 * through the ButterKnife finder and casts it to XYPlot, and reset sets that field back to null.
 */
package com.sysabex.twellness.views.activitysummary;

import android.view.View;

import butterknife.ButterKnife;

import com.androidplot.xy.XYPlot;
import com.sysabex.twellness.R;

public class ActivitySummaryGraphPagerItemFragment$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ActivitySummaryGraphPagerItemFragment.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.plotMonthGraph, "field 'plotMonthGraph'");
    target.plotMonthGraph = (XYPlot) view;
  }

  public static void reset(ActivitySummaryGraphPagerItemFragment.ViewHolder target) {
    target.plotMonthGraph = null;
  }
}

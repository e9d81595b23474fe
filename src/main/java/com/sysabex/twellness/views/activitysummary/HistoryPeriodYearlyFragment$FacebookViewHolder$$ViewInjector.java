/*
 * Binds the header text, graph image and footer text of the yearly fragment's Facebook holder, and
 * reset clears all three. Each lookup is required, so source must contain txtHeader, imgGraph and
 * txtFooter with the matching view classes.
 */
package com.sysabex.twellness.views.activitysummary;

import android.view.View;

import butterknife.ButterKnife;

import com.sysabex.twellness.R;

public class HistoryPeriodYearlyFragment$FacebookViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.sysabex.twellness.views.activitysummary.HistoryPeriodYearlyFragment.FacebookViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtHeader, "field 'txtHeader'");
    target.txtHeader = (com.sysabex.widget.SysabexTextView) view;
    view = finder.findRequiredView(source, R.id.imgGraph, "field 'imgGraph'");
    target.imgGraph = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.txtFooter, "field 'txtFooter'");
    target.txtFooter = (com.sysabex.widget.SysabexTextView) view;
  }

  public static void reset(com.sysabex.twellness.views.activitysummary.HistoryPeriodYearlyFragment.FacebookViewHolder target) {
    target.txtHeader = null;
    target.imgGraph = null;
    target.txtFooter = null;
  }
}

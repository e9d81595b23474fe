/*
 * Binds the back button, clearable text field, share image and share button of the yearly
 * fragment's Facebook edit holder, and reset nulls them. The ids are fetched in order and all are
 * required, so a missing one stops inject at that field and the earlier fields stay bound.
 */
package com.sysabex.twellness.views.activitysummary;

import android.view.View;

import butterknife.ButterKnife;

import com.sysabex.twellness.R;

public class HistoryPeriodYearlyFragment$FacebookEditDialogViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.sysabex.twellness.views.activitysummary.HistoryPeriodYearlyFragment.FacebookEditDialogViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnTabBack, "field 'btnTabBack'");
    target.btnTabBack = (com.sysabex.widget.SysabexButton) view;
    view = finder.findRequiredView(source, R.id.txtFacebookExp, "field 'txtFacebookExp'");
    target.txtFacebookExp = (com.sysabex.widget.SysabexClearableEditText) view;
    view = finder.findRequiredView(source, R.id.imgShare, "field 'imgShare'");
    target.imgShare = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.btnShare, "field 'btnShare'");
    target.btnShare = (com.sysabex.widget.SysabexButton) view;
  }

  public static void reset(com.sysabex.twellness.views.activitysummary.HistoryPeriodYearlyFragment.FacebookEditDialogViewHolder target) {
    target.btnTabBack = null;
    target.txtFacebookExp = null;
    target.imgShare = null;
    target.btnShare = null;
  }
}

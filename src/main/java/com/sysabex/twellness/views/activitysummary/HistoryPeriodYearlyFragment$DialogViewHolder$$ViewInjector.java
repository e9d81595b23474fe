/*
 * Binds the Facebook button of the yearly fragment's dialog holder in inject and clears it in
 * reset. source must contain btnFacebook as a SysabexButton, or inject throws.
 */
package com.sysabex.twellness.views.activitysummary;

import android.view.View;

import butterknife.ButterKnife;

import com.sysabex.twellness.R;

public class HistoryPeriodYearlyFragment$DialogViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.sysabex.twellness.views.activitysummary.HistoryPeriodYearlyFragment.DialogViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnFacebook, "field 'btnFacebook'");
    target.btnFacebook = (com.sysabex.widget.SysabexButton) view;
  }

  public static void reset(com.sysabex.twellness.views.activitysummary.HistoryPeriodYearlyFragment.DialogViewHolder target) {
    target.btnFacebook = null;
  }
}

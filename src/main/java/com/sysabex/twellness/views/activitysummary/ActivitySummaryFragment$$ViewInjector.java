/*
 * Connects the four views of the activity summary screen to their fields. inject finds each view
 * by id in the source and casts it, failing on a missing id, and reset nulls them all.
 */
package com.sysabex.twellness.views.activitysummary;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.sysabex.twellness.R;
import com.sysabex.widget.SysabexButton;

/**
 * Binds the views of the fragment to its fields.
 */
public class ActivitySummaryFragment$$ViewInjector {
  /**
   * The frame container found here is also the id that child fragments are swapped into, so it
   * must be bound before any transaction runs.
   */
  public static void inject(ButterKnife.Finder finder, final com.sysabex.twellness.views.activitysummary.ActivitySummaryFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.frmActivitysummaryPageContainer, "field 'frmActivitysummaryPageContainer'");
    target.frmActivitysummaryPageContainer = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.txtHistoryButton, "field 'txtHistoryButton'");
    target.txtHistoryButton = (SysabexButton) view;
    view = finder.findRequiredView(source, R.id.txtAverageButton, "field 'txtAverageButton'");
    target.txtAverageButton = (SysabexButton) view;
    view = finder.findRequiredView(source, R.id.prgBarLoadingActivitySummary, "field 'prgBarLoadingActivitySummary'");
    target.prgBarLoadingActivitySummary = (ProgressBar) view;
  }

  public static void reset(com.sysabex.twellness.views.activitysummary.ActivitySummaryFragment target) {
    target.frmActivitysummaryPageContainer = null;
    target.txtHistoryButton = null;
    target.txtAverageButton = null;
    target.prgBarLoadingActivitySummary = null;
  }
}

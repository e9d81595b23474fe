/*
 * Binds the day header holder's text view by id from a source and nulls it again on reset;
 * findRequiredView throws rather than leaving the field null when the id is absent.
 */
package com.sysabex.twellness.views.dashboard;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sysabex.twellness.R;

public class DashboardTimelineListAdapter$DayViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DashboardTimelineListAdapter.DayViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtDay, "field 'txtDay'");
    target.txtDay = (TextView) view;
  }

  public static void reset(DashboardTimelineListAdapter.DayViewHolder target) {
    target.txtDay = null;
  }
}

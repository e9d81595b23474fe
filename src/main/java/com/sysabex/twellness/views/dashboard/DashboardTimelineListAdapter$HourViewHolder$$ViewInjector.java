/*
 * Fills the hourly row holder's text, image, container and spinner fields by looking each id up in
 * a source and casting it to the field's widget type, and reset nulls the same fields. A missing
 * id makes findRequiredView throw, and a view of another widget type fails at the cast, so the
 * hour row layout must keep these ids and widget types in step with the holder.
 */
package com.sysabex.twellness.views.dashboard;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sysabex.twellness.R;

public class DashboardTimelineListAdapter$HourViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DashboardTimelineListAdapter.HourViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtHour, "field 'txtHour'");
    target.txtHour = (TextView) view;
    view = finder.findRequiredView(source, R.id.imgIcon, "field 'imgIcon'");
    target.imgIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.txtMessage, "field 'txtMessage'");
    target.txtMessage = (TextView) view;
    view = finder.findRequiredView(source, R.id.relRewards, "field 'relRewards'");
    target.relRewards = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.prgIcon, "field 'prgIcon'");
    target.prgIcon = (ProgressBar) view;
  }

  public static void reset(DashboardTimelineListAdapter.HourViewHolder target) {
    target.txtHour = null;
    target.imgIcon = null;
    target.txtMessage = null;
    target.relRewards = null;
    target.prgIcon = null;
  }
}

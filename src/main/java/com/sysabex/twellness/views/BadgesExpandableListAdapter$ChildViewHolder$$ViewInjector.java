/*
 * Connects the widgets of one badge child row to the fields of a
 * BadgesExpandableListAdapter.ChildViewHolder: an image, a title, a progress bar and a container
 * for each of the left, middle and right slots, plus the row background. inject fills the fields,
 * and reset clears the same thirteen fields again.
 */
package com.sysabex.twellness.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.sysabex.twellness.R;
import com.sysabex.widget.SysabexTextView;

public class BadgesExpandableListAdapter$ChildViewHolder$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, so a layout without one of these ids fails at bind
   * time, and a view of another type fails at its cast.
   */
  public static void inject(ButterKnife.Finder finder, final BadgesExpandableListAdapter.ChildViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_left_badge, "field 'imgLeftBadge'");
    target.imgLeftBadge = (ImageView) view;
    view = finder.findRequiredView(source, R.id.img_middle_badge, "field 'imgMiddleBadge'");
    target.imgMiddleBadge = (ImageView) view;
    view = finder.findRequiredView(source, R.id.img_right_badge, "field 'imgRightBadge'");
    target.imgRightBadge = (ImageView) view;
    view = finder.findRequiredView(source, R.id.txt_left_badge, "field 'txtLeftBadge'");
    target.txtLeftBadge = (SysabexTextView) view;
    view = finder.findRequiredView(source, R.id.txt_middle_badge, "field 'txtMiddleBadge'");
    target.txtMiddleBadge = (SysabexTextView) view;
    view = finder.findRequiredView(source, R.id.txt_right_badge, "field 'txtRightBadge'");
    target.txtRightBadge = (SysabexTextView) view;
    view = finder.findRequiredView(source, R.id.prgbar_left_badge, "field 'prgBarLeftBadge'");
    target.prgBarLeftBadge = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.prgbar_middle_badge, "field 'prgBarMiddleBadge'");
    target.prgBarMiddleBadge = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.prgbar_right_badge, "field 'prgBarRightBadge'");
    target.prgBarRightBadge = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.rel_left_badge, "field 'relLeftBadge'");
    target.relLeftBadge = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rel_middle_badge, "field 'relMiddleBadge'");
    target.relMiddleBadge = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rel_right_badge, "field 'relRightBadge'");
    target.relRightBadge = (RelativeLayout) view;
    // The same lookup pattern binds linChildsBg, the row background whose alpha the adapter sets
    // per group.
    view = finder.findRequiredView(source, R.id.linChildsBg, "field 'linChildsBg'");
    target.linChildsBg = (LinearLayout) view;
  }

  /**
   * Sets every field that inject filled back to null, so the holder no longer refers to the row's
   * views.
   */
  public static void reset(BadgesExpandableListAdapter.ChildViewHolder target) {
    target.imgLeftBadge = null;
    target.imgMiddleBadge = null;
    target.imgRightBadge = null;
    target.txtLeftBadge = null;
    target.txtMiddleBadge = null;
    target.txtRightBadge = null;
    target.prgBarLeftBadge = null;
    target.prgBarMiddleBadge = null;
    target.prgBarRightBadge = null;
    target.relLeftBadge = null;
    target.relMiddleBadge = null;
    target.relRightBadge = null;
    target.linChildsBg = null;
  }
}

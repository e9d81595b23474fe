/*
 * Binds the single button of a badge group header to GroupViewHolder.btnBadgesGroup, and clears it
 * again in reset.
 */
package com.sysabex.twellness.views;

import android.view.View;

import butterknife.ButterKnife;

import com.sysabex.twellness.R;
import com.sysabex.widget.SysabexButton;

/**
 * The group view must contain btn_badges_group as a SysabexButton, otherwise binding fails.
 */
public class BadgesExpandableListAdapter$GroupViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BadgesExpandableListAdapter.GroupViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_badges_group, "field 'btnBadgesGroup'");
    target.btnBadgesGroup = (SysabexButton) view;
  }

  /**
   * Drops the holder's reference to the group button.
   */
  public static void reset(BadgesExpandableListAdapter.GroupViewHolder target) {
    target.btnBadgesGroup = null;
  }
}

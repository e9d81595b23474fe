/*
 * Wires each SelectTFitFragment field to a view from its layout by resource id, and clears those
 * fields again on reset. The ids and casts must match the fragment's annotated fields and the real
 * view classes in the layout, or the cast fails when inject runs.
 */
package com.sysabex.twellness.views;

import android.view.View;

import butterknife.ButterKnife;

import com.sysabex.twellness.R;

/**
 * A injector for the SelectTFitFragment that injects the views marked with butterknives annotations.
 * This is used by butterknife via reflection. Do not modify this file.
 */
public class SelectTFitFragment$$ViewInjector {
  /**
   * Looks up six views by id from source, in the same order as the fields are declared, and casts
   * each one to its field's type. The quoted field name is the label ButterKnife uses if a
   * required view is missing.
   */
  public static void inject(ButterKnife.Finder finder, final com.sysabex.twellness.views.SelectTFitFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tfitselectionPager, "field 'tFitPager'");
    target.tFitPager = (android.support.v4.view.ViewPager) view;
    view = finder.findRequiredView(source, R.id.forwardButton, "field 'forwardButton'");
    target.forwardButton = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.circlePagerIndicator, "field 'pagerIndicator'");
    target.pagerIndicator = (com.viewpagerindicator.CirclePageIndicator) view;
    view = finder.findRequiredView(source, R.id.sysabexProgress, "field 'sysabexProgress'");
    target.sysabexProgress = (com.sysabex.twellness.model.SysabexProgress) view;
    view = finder.findRequiredView(source, R.id.infoText, "field 'infoText'");
    target.infoText = (com.sysabex.widget.SysabexTextView) view;
    view = finder.findRequiredView(source, R.id.selectedfit, "field 'selectedfit'");
    target.selectedfit = (android.widget.ImageView) view;
  }

  /**
   * Nulls the same six fields, so the fragment no longer holds views from a destroyed layout.
   */
  public static void reset(SelectTFitFragment target) {
    target.tFitPager = null;
    target.forwardButton = null;
    target.pagerIndicator = null;
    target.sysabexProgress = null;
    target.infoText = null;
    target.selectedfit = null;
  }
}

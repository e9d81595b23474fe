/*
 * Connects the five views the tutorial screen uses to its fields and releases them again: inject
 * looks up each view by id in the given source and casts it to the field's type, and reset sets
 * every field back to null.
 */
package com.sysabex.twellness.views;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.sysabex.twellness.R;
import com.sysabex.widget.SysabexButton;
import com.sysabex.widget.SysabexTextView;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * Binds the views of the fragment to its fields.
 */
public class TutorialFragment$$ViewInjector {
  /**
   * findRequiredView fails on an id missing from the source instead of returning null, so after
   * this returns every field is set. A view whose real type differs from the cast throws
   * ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.sysabex.twellness.views.TutorialFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tutorialpages, "field 'tutorialPages'");
    target.tutorialPages = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = (CirclePageIndicator) view;
    view = finder.findRequiredView(source, R.id.openLoginFragment, "field 'openLoginFragment'");
    target.openLoginFragment = (SysabexButton) view;
    view = finder.findRequiredView(source, R.id.tutorialText, "field 'tutorialText'");
    target.tutorialText = (SysabexTextView) view;
    view = finder.findRequiredView(source, R.id.calWarningText, "field 'calWarningText'");
    target.calWarningText = (SysabexTextView) view;
  }

  public static void reset(com.sysabex.twellness.views.TutorialFragment target) {
    target.tutorialPages = null;
    target.indicator = null;
    target.openLoginFragment = null;
    target.tutorialText = null;
    target.calWarningText = null;
  }
}

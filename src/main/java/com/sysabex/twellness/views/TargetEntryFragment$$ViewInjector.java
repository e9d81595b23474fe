/*
 * Binds the goal-entry fragment's three view fields by looking up each id in the given source and
 * casting it, and reset clears them again. The fields cannot be private because this same package
 * assigns them directly.
 */
package com.sysabex.twellness.views;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.sysabex.twellness.R;
import com.sysabex.widget.SysabexButton;
import com.sysabex.widget.SysabexNextStateButton;

public class TargetEntryFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TargetEntryFragment target, Object source) {
    View view;
    // findRequiredView fails if the id is absent, and it puts the quoted field name into that
    // error.
    view = finder.findRequiredView(source, R.id.targetnextbutton, "field 'targetnextbutton'");
    target.targetnextbutton = (SysabexNextStateButton) view;
    view = finder.findRequiredView(source, R.id.targetFinishButton, "field 'targetFinishButton'");
    target.targetFinishButton = (SysabexButton) view;
    view = finder.findRequiredView(source, R.id.targetPager, "field 'targetPager'");
    target.targetPager = (ViewPager) view;
  }

  /**
   * Clears exactly the fields that inject sets, so the fragment keeps no view references after
   * reset.
   */
  public static void reset(TargetEntryFragment target) {
    target.targetnextbutton = null;
    target.targetFinishButton = null;
    target.targetPager = null;
  }
}

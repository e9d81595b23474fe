/*
 * Binds the four views StartSleepFragment uses. inject looks up each id through the ButterKnife
 * finder in the given source, casts the view to its field's widget type and assigns it, and reset
 * sets the same fields back to null.
 */
package com.sysabex.twellness.views;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import butterknife.ButterKnife;

import com.sysabex.twellness.R;
import com.sysabex.widget.SysabexButton;
import com.sysabex.widget.SysabexTextView;

public class StartSleepFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.sysabex.twellness.views.StartSleepFragment target, Object source) {
    View view;
    // findRequiredView gets the field name for its error message, so a layout lacking any of these
    // ids fails here at injection rather than on first use.
    view = finder.findRequiredView(source, R.id.timePicker, "field 'timePicker'");
    target.timePicker = (TimePicker) view;
    view = finder.findRequiredView(source, R.id.startSleep, "field 'startSleep'");
    target.startSleep = (SysabexButton) view;
    view = finder.findRequiredView(source, R.id.sleepTimeSelectedLayout, "field 'sleepTimeSelectedLayout'");
    target.sleepTimeSelectedLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.selectedTime, "field 'selectedTime'");
    target.selectedTime = (SysabexTextView) view;
  }

  public static void reset(com.sysabex.twellness.views.StartSleepFragment target) {
    target.timePicker = null;
    target.startSleep = null;
    target.sleepTimeSelectedLayout = null;
    target.selectedTime = null;
  }
}

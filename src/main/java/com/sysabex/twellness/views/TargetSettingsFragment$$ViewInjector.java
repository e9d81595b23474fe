/*
 * Finds the settings fragment's ten views in the given source by id, casts each one to its field's
 * type and assigns it. reset nulls the same ten fields, so the fragment holds no view references
 * once its views are gone. Each field must be reachable from this package because it is written
 * directly.
 */
package com.sysabex.twellness.views;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.ButterKnife;

import com.sysabex.twellness.R;
import com.sysabex.widget.SysabexButton;
import com.sysabex.widget.SysabexTextView;

public class TargetSettingsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TargetSettingsFragment target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the layout and names the field in its
    // message. If the layout holds a view of another class than the cast expects, the cast throws
    // ClassCastException.
    view = finder.findRequiredView(source, R.id.maxStepCount, "field 'maxStepCount'");
    target.maxStepCount = (SysabexTextView) view;
    view = finder.findRequiredView(source, R.id.maxSleepCount, "field 'maxSleepCount'");
    target.maxSleepCount = (SysabexTextView) view;
    view = finder.findRequiredView(source, R.id.stepTargetSeekBar, "field 'stepTargetSeekBar'");
    target.stepTargetSeekBar = (SeekBar) view;
    view = finder.findRequiredView(source, R.id.sleepTargetSeekBar, "field 'sleepTargetSeekBar'");
    target.sleepTargetSeekBar = (SeekBar) view;
    view = finder.findRequiredView(source, R.id.setSettings, "field 'setSettings'");
    target.setSettings = (SysabexButton) view;
    view = finder.findRequiredView(source, R.id.linearDisCal, "field 'linearDisCal'");
    target.linearDisCal = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.distanceValue, "field 'distanceValue'");
    target.distanceValue = (SysabexTextView) view;
    // The calorieValue id is bound to the field spelled calorievalue, because that is the name the
    // fragment declares.
    view = finder.findRequiredView(source, R.id.calorieValue, "field 'calorievalue'");
    target.calorievalue = (SysabexTextView) view;
    view = finder.findRequiredView(source, R.id.relSettingSleepTarget, "field 'relSettingSleepTarget'");
    target.relSettingSleepTarget = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.kgSettingGoalNumberPicker, "field 'kgSettingGoalNumberPicker'");
    target.kgSettingGoalNumberPicker = (NumberPicker) view;
  }

  /**
   * Must clear the same fields that inject sets; a field handled in only one of the two would keep
   * a stale view or stay null.
   */
  public static void reset(TargetSettingsFragment target) {
    target.maxStepCount = null;
    target.maxSleepCount = null;
    target.stepTargetSeekBar = null;
    target.sleepTargetSeekBar = null;
    target.setSettings = null;
    target.linearDisCal = null;
    target.distanceValue = null;
    target.calorievalue = null;
    target.relSettingSleepTarget = null;
    target.kgSettingGoalNumberPicker = null;
  }
}

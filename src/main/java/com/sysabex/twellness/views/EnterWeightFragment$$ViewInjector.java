/*
 * Binds the three views EnterWeightFragment uses, found by id in the given source, into its
 * fields, and clears them again on reset. Each lookup is required, so a layout missing one of
 * these ids fails during inject, and the quoted text names the field in that error.
 */
package com.sysabex.twellness.views;

import android.view.View;
import android.widget.NumberPicker;

import butterknife.ButterKnife;

import com.sysabex.twellness.R;
import com.sysabex.widget.SysabexButton;

public class EnterWeightFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EnterWeightFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.kgNumberPicker, "field 'kgNumberPicker'");
    target.kgNumberPicker = (NumberPicker) view;
    view = finder.findRequiredView(source, R.id.grNumberPicker, "field 'grNumberPicker'");
    target.grNumberPicker = (NumberPicker) view;
    view = finder.findRequiredView(source, R.id.enterWeightButton, "field 'btnEnterWeight'");
    target.btnEnterWeight = (SysabexButton) view;
  }

  public static void reset(EnterWeightFragment target) {
    target.kgNumberPicker = null;
    target.grNumberPicker = null;
    target.btnEnterWeight = null;
  }
}

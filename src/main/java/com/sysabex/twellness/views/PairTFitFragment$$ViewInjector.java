/*
 * Binds PairTFitFragment's pair code input, pair button, device image and info text by view id,
 * and nulls them on reset.
 */
package com.sysabex.twellness.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sysabex.twellness.R;
import com.sysabex.widget.SysabexClearableEditText;
import com.sysabex.widget.SysabexNextStateButton;

public class PairTFitFragment$$ViewInjector {
  /**
   * Every lookup is required, so a missing id fails the inject with the quoted field name. The
   * casts assume the layout's widgets are these types.
   */
  public static void inject(ButterKnife.Finder finder, final PairTFitFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pairedittext, "field 'pairCodeText'");
    target.pairCodeText = (SysabexClearableEditText) view;
    view = finder.findRequiredView(source, R.id.pairButton, "field 'pairButton'");
    target.pairButton = (SysabexNextStateButton) view;
    view = finder.findRequiredView(source, R.id.paircodeonfit, "field 'pairCodeOnFit'");
    target.pairCodeOnFit = (ImageView) view;
    view = finder.findRequiredView(source, R.id.pairinfotext, "field 'pairinfotext'");
    target.pairinfotext = (TextView) view;
  }

  public static void reset(PairTFitFragment target) {
    target.pairCodeText = null;
    target.pairButton = null;
    target.pairCodeOnFit = null;
    target.pairinfotext = null;
  }
}

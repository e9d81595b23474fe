/*
 * Binds LoginFragment's username and password fields, its login button and its remember-me box by
 * view id, and nulls all four on reset.
 */
package com.sysabex.twellness.views;

import android.view.View;

import butterknife.ButterKnife;

import com.sysabex.twellness.R;
import com.sysabex.widget.SysabexButton;
import com.sysabex.widget.SysabexCheckBox;
import com.sysabex.widget.SysabexClearableEditText;

public class LoginFragment$$ViewInjector {
  /**
   * Each findRequiredView call fails the whole inject if its id is missing from source, and the
   * quoted text names the field in that error. The casts assume the layout uses these widget
   * types.
   */
  public static void inject(ButterKnife.Finder finder, final LoginFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.usernameText, "field 'usernameText'");
    target.usernameText = (SysabexClearableEditText) view;
    view = finder.findRequiredView(source, R.id.passwordText, "field 'passwordText'");
    target.passwordText = (SysabexClearableEditText) view;
    view = finder.findRequiredView(source, R.id.loginButton, "field 'loginButton'");
    target.loginButton = (SysabexButton) view;
    view = finder.findRequiredView(source, R.id.rememberMe, "field 'rememberMeBox'");
    target.rememberMeBox = (SysabexCheckBox) view;
  }

  public static void reset(LoginFragment target) {
    target.usernameText = null;
    target.passwordText = null;
    target.loginButton = null;
    target.rememberMeBox = null;
  }
}

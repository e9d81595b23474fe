/*
 * Binds HelpFragment's single WebView by its id into the webView field and sets it back to null on
 * reset; a missing view makes the inject fail.
 */
package com.sysabex.twellness.views;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.sysabex.twellness.R;

public class HelpFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HelpFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = (WebView) view;
  }

  public static void reset(HelpFragment target) {
    target.webView = null;
  }
}

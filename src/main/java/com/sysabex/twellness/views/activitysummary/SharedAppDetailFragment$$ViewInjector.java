/*
 * Binds the image pager, its circle indicator and the download button of a
 * SharedAppDetailFragment, and reset clears them. Every lookup is required, so source must contain
 * vpAppImg, cIndicator and btnDownload. onStartFragment uses all three and would fail on a null
 * field.
 */
package com.sysabex.twellness.views.activitysummary;

import android.view.View;

import butterknife.ButterKnife;

import com.sysabex.twellness.R;

public class SharedAppDetailFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.sysabex.twellness.views.activitysummary.SharedAppDetailFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vpAppImg, "field 'vpAppImg'");
    target.vpAppImg = (android.support.v4.view.ViewPager) view;
    view = finder.findRequiredView(source, R.id.cIndicator, "field 'cIndicator'");
    target.cIndicator = (com.viewpagerindicator.CirclePageIndicator) view;
    view = finder.findRequiredView(source, R.id.btnDownload, "field 'btnDownload'");
    target.btnDownload = (com.sysabex.widget.SysabexButton) view;
  }

  public static void reset(com.sysabex.twellness.views.activitysummary.SharedAppDetailFragment target) {
    target.vpAppImg = null;
    target.cIndicator = null;
    target.btnDownload = null;
  }
}

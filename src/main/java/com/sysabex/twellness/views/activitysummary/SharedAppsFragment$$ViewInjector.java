/*
 * Binds the shared-apps screen's pager, circle indicator and detail button to views by resource
 * id, each one required, and nulls all three fields on reset.
 */
package com.sysabex.twellness.views.activitysummary;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.sysabex.twellness.R;
import com.sysabex.widget.SysabexButton;
import com.viewpagerindicator.CirclePageIndicator;

public class SharedAppsFragment$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, SharedAppsFragment target, Object source)
    {
        View view;

        // A missing id fails the injection here with the field name in the message, before the
        // later fields are set.
        view = (View) finder.findRequiredView(source, R.id.vpSharedApp, "field 'vpSharedApp'");
        target.vpSharedApp = (ViewPager) view;
        view = (View) finder.findRequiredView(source, R.id.cIndicator, "field 'cIndicator'");
        target.cIndicator = (CirclePageIndicator) view;
        view = (View) finder.findRequiredView(source, R.id.btnDetail, "field 'btnDetail'");
        target.btnDetail = (SysabexButton) view;
    }

    public static void reset(SharedAppsFragment target)
    {

        target.vpSharedApp = null;
        target.cIndicator = null;
        target.btnDetail = null;
    }
}

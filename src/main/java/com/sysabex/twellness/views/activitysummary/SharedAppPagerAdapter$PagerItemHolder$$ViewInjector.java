/*
 * Binds a pager item holder's icon and two text fields to views found in a source by resource id,
 * and clears those references again on reset.
 */
package com.sysabex.twellness.views.activitysummary;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.sysabex.twellness.R;
import com.sysabex.widget.SysabexTextView;

public class SharedAppPagerAdapter$PagerItemHolder$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, SharedAppPagerAdapter.PagerItemHolder target, Object source)
    {
        View view;

        // Each lookup is required, so a layout lacking one of these ids fails here with the quoted
        // field name in its message; the cast then assumes the found view has the field's type.
        view = (View) finder.findRequiredView(source, R.id.imgTFitAppIcon, "field 'imgTFitAppIcon'");
        target.imgTFitAppIcon = (ImageView) view;
        view = (View) finder.findRequiredView(source, R.id.txtHeader, "field 'txtHeader'");
        target.txtHeader = (SysabexTextView) view;
        view = (View) finder.findRequiredView(source, R.id.txtExplanation, "field 'txtExplanation'");
        target.txtExplanation = (SysabexTextView) view;
    }

    public static void reset(SharedAppPagerAdapter.PagerItemHolder target)
    {

        target.imgTFitAppIcon = null;
        target.txtHeader = null;
        target.txtExplanation = null;
    }
}

/*
 * Binds the timeline list and the vertical line view by resource id, each required to be present,
 * and clears both fields on reset.
 */
package com.sysabex.twellness.views.dashboard;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.sysabex.twellness.R;

public class DashboardTimelineFragment$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, DashboardTimelineFragment target, Object source)
    {
        View view;

        view = (View) finder.findRequiredView(source, R.id.lstTimeline, "field 'lstTimeline'");
        target.lstTimeline = (ListView) view;
        view = (View) finder.findRequiredView(source, R.id.viewBlueVerticalLine, "field 'viewBlueVerticalLine'");
        // No cast is needed here because the field is declared as a plain View.
        target.viewBlueVerticalLine = view;
    }

    public static void reset(DashboardTimelineFragment target)
    {

        target.lstTimeline = null;
        target.viewBlueVerticalLine = null;
    }
}

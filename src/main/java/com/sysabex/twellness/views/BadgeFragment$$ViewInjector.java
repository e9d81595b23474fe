/*
 * Binds the badge list view of BadgeFragment to its field by resource id, and clears it again in
 * reset. The lookup is a required one, so inject fails when the layout lacks this id.
 */
package com.sysabex.twellness.views;

import android.view.View;

import butterknife.ButterKnife;

import com.diegocarloslima.fgelv.lib.FloatingGroupExpandableListView;
import com.sysabex.twellness.R;

public class BadgeFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final BadgeFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.flgrpexlst_badges, "field 'flGrpExLstBadges'");
        target.flGrpExLstBadges = (FloatingGroupExpandableListView) view;
    }

    public static void reset(BadgeFragment target) {
        target.flGrpExLstBadges = null;
    }
}

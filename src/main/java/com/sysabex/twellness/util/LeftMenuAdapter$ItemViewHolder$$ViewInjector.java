/*
 * Binds the menu row holder's button and divider from a source view by id, and clears both
 * references again in reset.
 */
package com.sysabex.twellness.util;

import android.view.View;

import butterknife.ButterKnife;

import com.sysabex.twellness.R;
import com.sysabex.widget.SysabexButton;

public class LeftMenuAdapter$ItemViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final LeftMenuAdapter.ItemViewHolder target, Object source) {
        View view;
        // findRequiredView fails with an error naming the field when the layout lacks this id.
        view = finder.findRequiredView(source, R.id.btnLeftMenuItem, "field 'btnLeftMenuItem'");
        target.btnLeftMenuItem = (SysabexButton) view;
        view = finder.findRequiredView(source, R.id.viewDivider, "field 'viewDivider'");
        target.viewDivider = view;
    }

    public static void reset(LeftMenuAdapter.ItemViewHolder target) {
        target.btnLeftMenuItem = null;
        target.viewDivider = null;
    }
}

/*
 * Binds and unbinds the seven view fields of ProfileFragment. inject looks up each view by
 * resource id in source through the Finder and casts it to the field's widget type. reset nulls
 * the same fields, so it pairs with an earlier inject on the same target.
 */
package com.sysabex.twellness.views;

import android.view.View;

import butterknife.ButterKnife;

import com.sysabex.twellness.R;

public class ProfileFragment$$ViewInjector {
    /**
     * findRequiredView fails when the id is absent from source, and its message includes the
     * quoted field description. A view of another class fails at the cast that follows.
     */
    public static void inject(ButterKnife.Finder finder, final com.sysabex.twellness.views.ProfileFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.weightText, "field 'weightText'");
        target.weightText = (com.sysabex.widget.SysabexClearableEditText) view;
        view = finder.findRequiredView(source, R.id.birthdayText, "field 'birthdayText'");
        target.birthdayText = (com.sysabex.widget.SysabexClearableEditText) view;
        view = finder.findRequiredView(source, R.id.height, "field 'height'");
        target.height = (com.sysabex.widget.SysabexClearableEditText) view;
        view = finder.findRequiredView(source, R.id.saveButton, "field 'saveButton'");
        target.saveButton = (com.sysabex.widget.SysabexButton) view;
        view = finder.findRequiredView(source, R.id.femaleRadio, "field 'femaleRadio'");
        target.femaleRadio = (android.widget.RadioButton) view;
        view = finder.findRequiredView(source, R.id.maleRadio, "field 'maleRadio'");
        target.maleRadio = (android.widget.RadioButton) view;
        view = finder.findRequiredView(source, R.id.profileImageView, "field 'profileImageView'");
        target.profileImageView = (com.sysabex.widget.SysabexCircularImageView) view;
    }

    /**
     * Drops the fragment's references to every view inject assigned.
     */
    public static void reset(com.sysabex.twellness.views.ProfileFragment target) {
        target.weightText = null;
        target.birthdayText = null;
        target.height = null;
        target.saveButton = null;
        target.femaleRadio = null;
        target.maleRadio = null;
        target.profileImageView = null;
    }
}

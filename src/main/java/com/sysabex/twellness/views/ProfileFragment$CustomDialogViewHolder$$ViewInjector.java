/*
 * Binds the three buttons of ProfileFragment's photo-source dialog. inject finds each one by id in
 * the inflated dialog view and casts it to SysabexButton. reset nulls them again.
 */
package com.sysabex.twellness.views;

import android.view.View;

import butterknife.ButterKnife;

import com.sysabex.twellness.R;

public class ProfileFragment$CustomDialogViewHolder$$ViewInjector {
    /**
     * Each lookup is required, so a dialog layout missing one of these ids fails here rather than
     * later on a null button.
     */
    public static void inject(ButterKnife.Finder finder, final com.sysabex.twellness.views.ProfileFragment.CustomDialogViewHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.takePhotoButton, "field 'takePhotoButton'");
        target.takePhotoButton = (com.sysabex.widget.SysabexButton) view;
        view = finder.findRequiredView(source, R.id.selectFromGalleyButton, "field 'selectFromGalleyButton'");
        target.selectFromGalleyButton = (com.sysabex.widget.SysabexButton) view;
        view = finder.findRequiredView(source, R.id.cancelPhotoButton, "field 'cancelPhotoButton'");
        target.cancelPhotoButton = (com.sysabex.widget.SysabexButton) view;
    }

    /**
     * Nulls the three fields inject assigned.
     */
    public static void reset(com.sysabex.twellness.views.ProfileFragment.CustomDialogViewHolder target) {
        target.takePhotoButton = null;
        target.selectFromGalleyButton = null;
        target.cancelPhotoButton = null;
    }
}

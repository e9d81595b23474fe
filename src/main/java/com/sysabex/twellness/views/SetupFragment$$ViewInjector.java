/*
 * Wires the ten SetupFragment view fields to views from its layout by resource id, and nulls them
 * again on reset. Each id and cast must agree with the layout and the field's declared type, or
 * inject fails with a lookup or cast error.
 */
package com.sysabex.twellness.views;

import android.view.View;

import butterknife.ButterKnife;

import com.sysabex.twellness.R;

/**
 * A injector for the SetupFragment that injects the views marked with butterknives annotations.
 * This is used by butterknife via reflection. Do not modify this file.
 */
public class SetupFragment$$ViewInjector {
  /**
   * Looks up each required view by id from source and casts it to its field type, in the order the
   * fields are declared. The quoted text names the field in ButterKnife's error if a view is
   * absent.
   */
  public static void inject(ButterKnife.Finder finder, final com.sysabex.twellness.views.SetupFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.targetslayout, "field 'targetslayout'");
    target.targetslayout = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.targetsicon, "field 'targetsicon'");
    target.targetsicon = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.forwarbutton2, "field 'forwarbutton2'");
    target.forwarbutton2 = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.forwarbutton3, "field 'forwarbutton3'");
    target.forwarbutton3 = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.targetsText, "field 'targetsText'");
    target.targetsText = (com.sysabex.widget.SysabexTextView) view;
    view = finder.findRequiredView(source, R.id.personelInfoText, "field 'personelInfoText'");
    target.personelInfoText = (com.sysabex.widget.SysabexTextView) view;
    view = finder.findRequiredView(source, R.id.setProfileLayout, "field 'setProfileLayout'");
    target.setProfileLayout = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.personicon, "field 'personicon'");
    target.personicon = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.startUsing, "field 'startUsing'");
    target.startUsing = (com.sysabex.widget.SysabexButton) view;
    view = finder.findRequiredView(source, R.id.nameTitle, "field 'nameTitle'");
    target.nameTitle = (com.sysabex.widget.SysabexTextView) view;
  }

  /**
   * Nulls all ten fields so the fragment holds no views from a destroyed layout.
   */
  public static void reset(SetupFragment target) {
    target.targetslayout = null;
    target.targetsicon = null;
    target.forwarbutton2 = null;
    target.forwarbutton3 = null;
    target.targetsText = null;
    target.personelInfoText = null;
    target.setProfileLayout = null;
    target.personicon = null;
    target.startUsing = null;
    target.nameTitle = null;
  }
}

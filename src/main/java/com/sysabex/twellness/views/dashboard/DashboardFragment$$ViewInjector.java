/*
 * Binds the dashboard screen's views into a DashboardFragment, and clears them again. inject looks
 * up each view by its layout id through the ButterKnife finder and casts it to the type of the
 * matching field. reset sets those same fifteen fields back to null, so a field added to one
 * method belongs in the other as well.
 */
package com.sysabex.twellness.views.dashboard;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sysabex.connected.health.ui.TfitCircularProgressBar;
import com.sysabex.twellness.R;
import com.sysabex.widget.SysabexButton;
import com.sysabex.widget.SysabexTextView;

public class DashboardFragment$$ViewInjector
{
	/**
	 * source is whatever the finder searches, such as a view or an activity. Each lookup passes
	 * the field's name, so when a required id is missing the failure names that field. Each cast
	 * must match the widget the layout really holds, or a ClassCastException follows.
	 */
	public static void inject(ButterKnife.Finder finder, final DashboardFragment target, Object source)
	{
		View view;
		view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
		target.progress = (TfitCircularProgressBar)view;
		view = finder.findRequiredView(source, R.id.txtStepCountCurrent, "field 'txtStepCountCurrent'");
		target.txtStepCountCurrent = (TextView)view;
		view = finder.findRequiredView(source, R.id.txtStepCountTotal, "field 'txtStepCountTotal'");
		target.txtStepCountTotal = (TextView)view;
		view = finder.findRequiredView(source, R.id.relLastActivities, "field 'relLastActivities'");
		target.relLastActivities = (RelativeLayout)view;
		view = finder.findRequiredView(source, R.id.txtLastActivities, "field 'txtLastActivities'");
		// The cast here is to SysabexButton, so the layout element with this id must be that
		// widget or a subclass of it.
		target.txtLastActivities = (SysabexButton)view;
		view = finder.findRequiredView(source, R.id.txtCalorie, "field 'txtCalorie'");
		target.txtCalorie = (SysabexTextView)view;
		view = finder.findRequiredView(source, R.id.txtKilo, "field 'txtKilo'");
		target.txtKilo = (SysabexTextView)view;
		view = finder.findRequiredView(source, R.id.txtDistance, "field 'txtDistance'");
		target.txtDistance = (SysabexTextView)view;
		view = finder.findRequiredView(source, R.id.txtDate, "field 'txtDate'");
		target.txtDate = (SysabexTextView)view;
		view = finder.findRequiredView(source, R.id.selectedTFit, "field 'selectedTFit'");
		target.selectedTFit = (ImageView)view;
		view = finder.findRequiredView(source, R.id.sleepStatusImgView, "field 'sleepStatusImgView'");
		target.sleepStatusImgView = (ImageView)view;
		view = finder.findRequiredView(source, R.id.imgSteps, "field 'imgSteps'");
		target.imgSteps = (ImageView)view;
		view = finder.findRequiredView(source, R.id.imgKilo, "field 'imgKilo'");
		target.imgKilo = (ImageView)view;
		view = finder.findRequiredView(source, R.id.imgDistance, "field 'imgDistance'");
		target.imgDistance = (ImageView)view;
		view = finder.findRequiredView(source, R.id.imgCalorie, "field 'imgCalorie'");
		target.imgCalorie = (ImageView)view;
	}

	/**
	 * Drops every reference that inject set, so the fragment keeps no views once its view is gone.
	 * The views themselves are left untouched.
	 */
	public static void reset(DashboardFragment target)
	{
		target.progress = null;
		target.txtStepCountCurrent = null;
		target.txtStepCountTotal = null;
		target.relLastActivities = null;
		target.txtLastActivities = null;
		target.txtCalorie = null;
		target.txtKilo = null;
		target.txtDistance = null;
		target.txtDate = null;
		target.selectedTFit = null;
		target.sleepStatusImgView = null;
		target.imgSteps = null;
		target.imgKilo = null;
		target.imgDistance = null;
		target.imgCalorie = null;
	}
}

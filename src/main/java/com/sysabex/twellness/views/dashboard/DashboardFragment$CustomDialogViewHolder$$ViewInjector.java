/*
 * Binds the three views of the dashboard's action dialog into a CustomDialogViewHolder. inject
 * finds each view by id and casts it; reset sets the same fields to null.
 */
package com.sysabex.twellness.views.dashboard;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.sysabex.twellness.R;

public class DashboardFragment$CustomDialogViewHolder$$ViewInjector
{
	/**
	 * Each view is required, so a dialog layout without one of these ids fails here instead of
	 * leaving a null field for the click handlers.
	 */
	public static void inject(ButterKnife.Finder finder, final DashboardFragment.CustomDialogViewHolder target, Object source)
	{
		View view;
		view = finder.findRequiredView(source, R.id.crossicon, "field 'crossicon'");
		target.crossicon = (ImageView)view;
		view = finder.findRequiredView(source, R.id.linEnterWeight, "field 'linEnterWeight'");
		target.linEnterWeight = (LinearLayout)view;
		view = finder.findRequiredView(source, R.id.linMeasurePulse, "field 'linMeasurePulse'");
		target.linMeasurePulse = (LinearLayout)view;
	}

	public static void reset(DashboardFragment.CustomDialogViewHolder target)
	{
		target.crossicon = null;
		target.linEnterWeight = null;
		target.linMeasurePulse = null;
	}
}

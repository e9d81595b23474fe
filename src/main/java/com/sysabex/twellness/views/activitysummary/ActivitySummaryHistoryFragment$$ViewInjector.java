/*
 * Binds ActivitySummaryHistoryFragment's title indicator, history pager and loading bar fields to
 * views found by id in source. findRequiredView fails if an id is absent. Each view is cast to its
 * field's type, so a layout view of another class throws ClassCastException.
 */
package com.sysabex.twellness.views.activitysummary;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.sysabex.twellness.R;
import com.viewpagerindicator.TitlePageIndicator;

public class ActivitySummaryHistoryFragment$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final ActivitySummaryHistoryFragment target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.titleIndicator, "field 'titleIndicator'");
		target.titleIndicator = (TitlePageIndicator) view;
		view = finder.findRequiredView(source, R.id.pagerHistory, "field 'pagerHistory'");
		target.pagerHistory = (ViewPager) view;
		view = finder.findRequiredView(source, R.id.prgBarLoadingHistory, "field 'prgBarLoadingHistory'");
		target.prgBarLoadingHistory = (ProgressBar) view;
	}

	/**
	 * Sets all three bound fields back to null, so the fragment must be injected again before it
	 * touches them.
	 */
	public static void reset(ActivitySummaryHistoryFragment target) {
		target.titleIndicator = null;
		target.pagerHistory = null;
		target.prgBarLoadingHistory = null;
	}
}

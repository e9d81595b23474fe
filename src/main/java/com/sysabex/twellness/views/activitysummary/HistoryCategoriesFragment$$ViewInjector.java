/*
 * Binds HistoryCategoriesFragment's category pager and tab indicator fields to views found by id
 * in source, and reset sets both fields back to null. inject fails through findRequiredView if
 * either id is missing, and reset is what ButterKnife.reset in the fragment's onDestroy reaches.
 */
package com.sysabex.twellness.views.activitysummary;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.sysabex.twellness.R;
import com.viewpagerindicator.TabPageIndicator;

public class HistoryCategoriesFragment$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final HistoryCategoriesFragment target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.pagerHistoryCategory, "field 'pagerHistoryCategory'");
		target.pagerHistoryCategory = (ViewPager) view;
		view = finder.findRequiredView(source, R.id.tabIndicatorHistory, "field 'tabIndicatorHistory'");
		target.tabIndicatorHistory = (TabPageIndicator) view;
	}

	public static void reset(HistoryCategoriesFragment target) {
		target.pagerHistoryCategory = null;
		target.tabIndicatorHistory = null;
	}
}

/*
 * Supplies the top-level history pages: one HistoryCategoriesFragment per header string, each
 * given its own page position as its category. Both the page count and the titles come from a
 * string array that is read once, when the class is initialized, through
 * BaseActivity.getActivity(). The class must therefore first be used while that activity is
 * available.
 */
package com.sysabex.twellness.views.activitysummary;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sysabex.twellness.BaseActivity;
import com.sysabex.twellness.R;
import com.sysabex.twellness.util.Constants;

public class HistoryCategoriesPagerAdapter extends FragmentPagerAdapter {

	private static final String[] HEADERS = BaseActivity.getActivity().getResources().getStringArray(R.array.history_categories_pager_headers_array);

	public static int HISTORY_CATEGORY_STEP=0;
	public static int HISTORY_CATEGORY_DISTANCE=1;
	public static int HISTORY_CATEGORY_CALORIE=2;
	public static int HISTORY_CATEGORY_WEIGHT=3;
	public static int HISTORY_CATEGORY_PULSE=4;


	public HistoryCategoriesPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// Makes a new fragment on each call. FragmentPagerAdapter calls getItem only when the
		// manager holds no fragment for that position yet.
		HistoryCategoriesFragment fragment = new HistoryCategoriesFragment();
		Bundle hBundle = new Bundle();
		hBundle.putInt(Constants.HISTORY_GRAPH_CATEGORY, position);
		fragment.setArguments(hBundle);
		return fragment;
	}

	@Override
	public int getCount() {
		return HEADERS.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// position must be below HEADERS.length, which getCount guarantees for pager callers.
		return HEADERS[position];
	}
}

/*
 * Shows one history category as a tabbed pager of periods. onStartFragment reads the category
 * index from the arguments that HistoryCategoriesPagerAdapter.getItem sets and hands it to a
 * HistoryPeriodsPagerAdapter, whose pages the tab indicator labels. onDestroy drops the list
 * reference and unbinds the injected views.
 */
package com.sysabex.twellness.views.activitysummary;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.sysabex.twellness.FragmentBase;
import com.sysabex.twellness.R;
import com.sysabex.twellness.model.SportsData;
import com.sysabex.twellness.util.Constants;
import com.viewpagerindicator.TabPageIndicator;

import java.util.List;

public class HistoryCategoriesFragment extends FragmentBase {


	/*
   ***********************************************************************************************
   * VARIABLES
   ***********************************************************************************************
   */
	@InjectView(R.id.pagerHistoryCategory)
	ViewPager pagerHistoryCategory;

	@InjectView(R.id.tabIndicatorHistory)
	TabPageIndicator tabIndicatorHistory;

	private int graphCategory;
	List<SportsData> lstSportsData;

	@Override
	protected int setResourceId() {
		return R.layout.history_category_fragment;
	}

	@Override
	protected void onStartFragment() {
		super.onStartFragment();

		ButterKnife.inject(this, getView());
		Bundle hBundle = this.getArguments();
		if(hBundle != null){
			if(hBundle.containsKey(Constants.HISTORY_GRAPH_CATEGORY)) {
				// With no arguments or no such key, graphCategory keeps its default of 0.
				graphCategory = hBundle.getInt(Constants.HISTORY_GRAPH_CATEGORY);
			}
		}

		// The category is set before the adapter is attached. The tab indicator is bound last
		// because it needs the pager to already have an adapter.
		HistoryPeriodsPagerAdapter adapter = new HistoryPeriodsPagerAdapter(getChildFragmentManager());
		adapter.setGraphCategory(graphCategory);
		pagerHistoryCategory.setAdapter(adapter);
		tabIndicatorHistory.setViewPager(pagerHistoryCategory);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		lstSportsData =null;
		// Nulls both injected view fields so they no longer refer to the destroyed views.
		ButterKnife.reset(this);
		super.onDestroy();
	}

}

/*
 * Supplies the history period pages to a ViewPager. The page count and titles come from a string
 * array, and getItem builds a weekly, monthly or yearly fragment for a position. Each new fragment
 * gets the position as its graph type and the current graph category as arguments, so
 * setGraphCategory only affects fragments created after the call.
 */
package com.sysabex.twellness.views.activitysummary;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sysabex.twellness.BaseActivity;
import com.sysabex.twellness.FragmentBase;
import com.sysabex.twellness.R;
import com.sysabex.twellness.model.SportsData;
import com.sysabex.twellness.util.Constants;

import java.util.List;

public class HistoryPeriodsPagerAdapter extends FragmentPagerAdapter {
    /**
     * Read once when the class loads, so BaseActivity.getActivity() must already return an
     * activity by then. Its length fixes getCount and bounds the positions getPageTitle accepts.
     */
    private static final String[] HEADERS = BaseActivity.getActivity().getResources().getStringArray(R.array.history_periods_pager_headers_array);
    Context context;
    List<SportsData> lstSportsData;
    /**
     * Category passed to every page that getItem builds; it is 20 unless setGraphCategory is
     * called first.
     */
    private int graphCategory=20;

    public HistoryPeriodsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        FragmentBase f=null;
        if(position==0)
        {
            f = new HistoryPeriodWeeklyFragment();
            Bundle args=new Bundle();
            args.putInt(Constants.HISTORY_PERIOD_GRAPH_TYPE, position);
            args.putInt(Constants.HISTORY_PERIOD_GRAPH_CATEGORY, getGraphCategory());
            f.setArguments(args);
        }

        else if(position==1)
        {
            f= new HistoryPeriodMonthlyFragment();
            Bundle args=new Bundle();
            args.putInt(Constants.HISTORY_PERIOD_GRAPH_TYPE, position);
            args.putInt(Constants.HISTORY_PERIOD_GRAPH_CATEGORY, getGraphCategory());
            f.setArguments(args);
        }
        else if(position==2)
        {
            f = new HistoryPeriodYearlyFragment();
            Bundle args=new Bundle();
            args.putInt(Constants.HISTORY_PERIOD_GRAPH_TYPE, position);
            args.putInt(Constants.HISTORY_PERIOD_GRAPH_CATEGORY, getGraphCategory());
            f.setArguments(args);
        }
        else {
            f = new HistoryPeriodWeeklyFragment();
            Bundle args=new Bundle();
            args.putInt(Constants.HISTORY_PERIOD_GRAPH_TYPE, position);
            args.putInt(Constants.HISTORY_PERIOD_GRAPH_CATEGORY, getGraphCategory());
            f.setArguments(args);
        }
        return f;
    }

    @Override
    public int getCount() {
        return HEADERS.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return HEADERS[position];
    }


    public int getGraphCategory() {
        return graphCategory;
    }

    public void setGraphCategory(int graphCategory) {
        this.graphCategory = graphCategory;
    }
}

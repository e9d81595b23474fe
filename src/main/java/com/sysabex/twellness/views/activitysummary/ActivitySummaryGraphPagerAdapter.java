/*
 * Supplies the pages of the activity summary graph pager, one page per header string loaded from
 * resources. Page 3 is a pulse fragment and every other page is a general graph fragment, each
 * receiving the current sports data through its arguments bundle. The setters only store values;
 * getItem reads them each time it builds a page. getItemPosition reports fragments the manager
 * holds as changed, so a pager refresh rebuilds them with the latest data.
 */
package com.sysabex.twellness.views.activitysummary;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.sysabex.twellness.BaseActivity;
import com.sysabex.twellness.R;
import com.sysabex.twellness.model.SportsData;
import com.sysabex.twellness.util.Constants;

import java.util.List;

public class ActivitySummaryGraphPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Loaded once, when the class is first used, through the static activity, so that activity
     * must exist by then. The header count fixes the page count.
     */
    private static final String HEADERS[] = BaseActivity.getActivity().getResources().getStringArray(R.array.activity_summary_graph_pager_headers_array);
    private SportsData data;
    private List<List<Double>> lstSleepGraphData;
    private SportsData sleepBeforeDayData;
    private String txtSleepTime = "00saat 00dakika";
    private String txtSleepQuality = "% 0";
    private FragmentManager fm;

    public ActivitySummaryGraphPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fm = fm;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // Index 3 is the only pulse page and gets just the day's data. Every other index also gets
        // the previous day's sleep data and its own position.
        if (position == 3) {
            ActivitySummaryGraphPagerItemPulseFragment pulseFragment = new ActivitySummaryGraphPagerItemPulseFragment();
            fragment = pulseFragment;
            Bundle bundle = new Bundle();
            bundle.putSerializable(Constants.PULSE_SPORTS_DATA, data);
            pulseFragment.setArguments(bundle);
        } else {
            ActivitySummaryGraphPagerItemFragment itemFragment = new ActivitySummaryGraphPagerItemFragment();
            fragment = itemFragment;
            Bundle bundle = new Bundle();
            bundle.putSerializable(Constants.SPORTS_DATA, data);
            bundle.putSerializable(Constants.SLEEP_BEFORE_DAY_DATA, sleepBeforeDayData);
            bundle.putInt(Constants.ACTIVITY_SUMMARY_PAGE_POSITION, position);
            itemFragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return HEADERS.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return HEADERS[position];
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for a fragment the manager still holds makes the pager destroy
        // it and call getItem again on notifyDataSetChanged, picking up the data set since. Any
        // other object is reported as unchanged.
        if (fm.getFragments().contains(object)) {
            return POSITION_NONE;
        } else {
            return POSITION_UNCHANGED;
        }
    }

    public SportsData getData() {
        return data;
    }

    public void setData(SportsData data) {
        this.data = data;
    }

    public SportsData getSleepBeforeDayData() {
        return sleepBeforeDayData;
    }

    public void setSleepBeforeDayData(SportsData sleepBeforeDayData) {
        this.sleepBeforeDayData = sleepBeforeDayData;
    }

    public List<List<Double>> getLstSleepGraphData() {
        return lstSleepGraphData;
    }

    public void setLstSleepGraphData(List<List<Double>> lstSleepGraphData) {
        this.lstSleepGraphData = lstSleepGraphData;
    }

    public void setSleepTime(String txtSleepTime) {
        this.txtSleepTime = txtSleepTime;
    }

    public void setSleepQuality(String txtSleepQuality) {
        this.txtSleepQuality = txtSleepQuality;
    }
}

/*
 * Shows the shared apps in a paged view with a circle indicator and opens a detail screen for the
 * page on view. When the fragment starts it attaches the adapter, styles the indicator, records
 * the selected page in appId, and hands that index to a new detail fragment when the button is
 * pressed.
 */
package com.sysabex.twellness.views.activitysummary;

import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;

import butterknife.InjectView;

import com.sysabex.twellness.BaseActivity;
import com.sysabex.twellness.FragmentBase;
import com.sysabex.twellness.R;
import com.sysabex.widget.SysabexButton;
import com.viewpagerindicator.CirclePageIndicator;

public class SharedAppsFragment extends FragmentBase {
    @InjectView(R.id.vpSharedApp)
    ViewPager vpSharedApp;
    @InjectView(R.id.cIndicator)
    CirclePageIndicator cIndicator;
    @InjectView(R.id.btnDetail)
    SysabexButton btnDetail;
    /**
     * Index of the selected page; it stays 0, the pager's first page, until a page change is
     * reported.
     */
    int appId;


    @Override
    protected int setResourceId() {
        return R.layout.shared_apps_fragment;
    }

    @Override
    protected void onStartFragment() {
        super.onStartFragment();
        SharedAppPagerAdapter adapter =new SharedAppPagerAdapter(BaseActivity.getActivity());
        vpSharedApp.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        cIndicator.setViewPager(vpSharedApp);

        Resources resources = this.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = 7;
        // Converts 7 dp to pixels for the circle radius; on a screen with density 2.0 this gives
        // 14 pixels.
        float fPixels = metrics.density * dp;
        cIndicator.setRadius(fPixels);
        cIndicator.setPageColor(getResources().getColor(R.color.sysabex_gray_light));
        cIndicator.setFillColor(getResources().getColor(R.color.sysabex_blue));
        cIndicator.setStrokeWidth(0);
        // The indicator is bound to the pager above, and page changes from the pager reach this
        // listener through it.
        cIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page positions 0 and 1 become the app id passed to the detail screen.
                appId=position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        btnDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedAppDetailFragment fDetail = new SharedAppDetailFragment();
                fDetail.setAppId(appId);
                BaseActivity.getActivity().startFragment(fDetail, FRAGMENT_LEVEL.CHILD);
            }
        });

    }

}

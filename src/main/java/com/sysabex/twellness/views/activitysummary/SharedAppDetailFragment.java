/*
 * Shows a three-image pager for one of two apps, with a dot indicator, and a download button that
 * opens the app's market page through a browser chooser. appId picks both the images and the URL:
 * 0 means the fitwell set, and every other value means the tmusic set. setAppId should run before
 * onStartFragment, because the images are chosen only there, while the click handler reads appId
 * each time it fires.
 */
package com.sysabex.twellness.views.activitysummary;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.InjectView;

import com.sysabex.twellness.BaseActivity;
import com.sysabex.twellness.FragmentBase;
import com.sysabex.twellness.R;
import com.sysabex.twellness.model.TutorialListItem;
import com.sysabex.twellness.util.SettingsHelper;
import com.sysabex.twellness.util.TutorialPagerAdapter;
import com.sysabex.widget.SysabexButton;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class SharedAppDetailFragment extends FragmentBase {


    @InjectView(R.id.vpAppImg)
    ViewPager vpAppImg;

    @InjectView(R.id.cIndicator)
    CirclePageIndicator cIndicator;

    @InjectView(R.id.btnDownload)
    SysabexButton btnDownload;

    /**
     * Defaults to 0, so a fragment that is never given an id shows the fitwell images and link.
     */
    private int appId;

    @Override
    protected int setResourceId() {
        return R.layout.shared_app_detail_fragment;
    }

    @Override
    protected void onStartFragment() {
        super.onStartFragment();
        List<TutorialListItem> lstTutStrId = new ArrayList<>();

        if (appId == 0) {
            lstTutStrId.add(new TutorialListItem(R.drawable.fitwell_1));
            lstTutStrId.add(new TutorialListItem(R.drawable.fitwell_2));
            lstTutStrId.add(new TutorialListItem(R.drawable.fitwell_3));
        } else {
            lstTutStrId.add(new TutorialListItem(R.drawable.tmusic_1));
            lstTutStrId.add(new TutorialListItem(R.drawable.tmusic_2));
            lstTutStrId.add(new TutorialListItem(R.drawable.tmusic_3));
        }
        TutorialPagerAdapter tutorialAdapter = new TutorialPagerAdapter(lstTutStrId);
        vpAppImg.setAdapter(tutorialAdapter);
        cIndicator.setViewPager(vpAppImg);
        // Sizes are given in dp and scaled by the screen density. With density 2.0 the dot radius
        // is 14 pixels, and the stroke width stays 0.
        final float density = getResources().getDisplayMetrics().density;
        cIndicator.setRadius(7 * density);
        cIndicator.setPageColor(getResources().getColor(R.color.sysabex_white));
        cIndicator.setFillColor(getResources().getColor(R.color.sysabex_dark_blue));
        cIndicator.setStrokeWidth(0 * density);

        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // appId is read at click time, so a later setAppId changes the link but not the
                // images already shown.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appId == 0 ? SettingsHelper.getInstance(BaseActivity.getActivity()).getFitwellMarketUrl() : SettingsHelper.getInstance(BaseActivity.getActivity()).getTMuziklMarketUrl()));
                BaseActivity.getActivity().startActivity(Intent.createChooser(browserIntent, "Chose browser"));
            }
        });
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }
}

/*
 * Hosts a summary screen with two tabs, average and history, whose content is a child fragment
 * placed in a frame container. onStartFragment binds the views, hides the progress bar and shows
 * the average fragment at the stored page. When the weight flag is set, it then restyles the
 * buttons and shows the history fragment on its weight category instead. Clicks on either button
 * recolor both buttons and swap in a new child fragment. Every swap goes through startFragment,
 * which replaces whatever child the container holds.
 */
package com.sysabex.twellness.views.activitysummary;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.sysabex.twellness.FragmentBase;
import com.sysabex.twellness.R;
import com.sysabex.twellness.model.SportsData;
import com.sysabex.widget.SysabexButton;

import java.util.List;

public class ActivitySummaryFragment extends FragmentBase implements View.OnClickListener {

    @InjectView(R.id.frmActivitysummaryPageContainer)
    FrameLayout frmActivitysummaryPageContainer;

    @InjectView(R.id.txtHistoryButton)
    SysabexButton txtHistoryButton;

    @InjectView(R.id.txtAverageButton)
    SysabexButton txtAverageButton;

    List<SportsData> lstSportsData;

    @InjectView(R.id.prgBarLoadingActivitySummary)
    ProgressBar prgBarLoadingActivitySummary;

    /**
     * Read only in onStartFragment, so it must be set before the fragment starts; a later change
     * takes effect only on the next start.
     */
    private boolean isWeight;
    /**
     * Page handed to the average fragment at start. It defaults to 0, can be preset through
     * setActivitySummaryAvgFrgPage, and is reset to 0 when the average button is clicked.
     */
    private int activitySummaryAvgFrgPage = 0;

    public void setWeight(boolean isWeight) {
        this.isWeight = isWeight;
    }

    public boolean isWeight() {
        return isWeight;
    }

    @Override
    protected int setResourceId() {
        return R.layout.activitysummary_fragment;
    }

    @Override
    protected void onStartFragment() {
        super.onStartFragment();
        ButterKnife.inject(this, getView());
        prgBarLoadingActivitySummary.setVisibility(View.GONE);
        frmActivitysummaryPageContainer.setVisibility(View.VISIBLE);
        // The average fragment is always committed first. With isWeight true it is replaced at
        // once by the history fragment below, so both transactions run and the second one wins.
        ActivitySummaryAverageFragment frg = new ActivitySummaryAverageFragment();
        frg.setPage(activitySummaryAvgFrgPage);
        startFragment(frg);
        txtHistoryButton.setOnClickListener(this);
        txtAverageButton.setOnClickListener(this);
        if (isWeight) {
            txtHistoryButton.setTextColor(getResources().getColor(R.color.sysabex_white));
            txtHistoryButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_history, 0, 0, 0);
            txtAverageButton.setTextColor(getResources().getColor(R.color.sysabex_gray));
            txtAverageButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_average_grey, 0, 0, 0);
            ActivitySummaryHistoryFragment ashf = new ActivitySummaryHistoryFragment();
            ashf.setPage(HistoryCategoriesPagerAdapter.HISTORY_CATEGORY_WEIGHT);
            startFragment(ashf);
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch sets one button white with its normal icon and the other gray with its grey
        // icon, so the white button marks the active tab.
        switch (v.getId()) {
            case R.id.txtHistoryButton:
                txtHistoryButton.setTextColor(getResources().getColor(R.color.sysabex_white));
                txtHistoryButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_history, 0, 0, 0);

                txtAverageButton.setTextColor(getResources().getColor(R.color.sysabex_gray));
                txtAverageButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_average_grey, 0, 0, 0);
                // Unlike the weight path at start, no page is set on this history fragment.
                startFragment(new ActivitySummaryHistoryFragment());
                break;
            case R.id.txtAverageButton:
                txtHistoryButton.setTextColor(getResources().getColor(R.color.sysabex_gray));
                txtHistoryButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_history_grey, 0, 0, 0);

                txtAverageButton.setTextColor(getResources().getColor(R.color.sysabex_white));
                txtAverageButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_average, 0, 0, 0);
                // Clicking average discards any preset page and always opens page 0.
                activitySummaryAvgFrgPage = 0;
                ActivitySummaryAverageFragment frg = new ActivitySummaryAverageFragment();
                frg.setPage(activitySummaryAvgFrgPage);
                startFragment(frg);
                break;
            default:
                break;
        }
    }

    public void startFragment(FragmentBase fragmentBase) {
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The same slide-in and slide-out pair applies to every swap, whichever tab is chosen.
        transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
        // replace removes the current child in the container before adding the new one. The tag is
        // the class name, so the shown child can be found by tag using its class.
        transaction.replace(R.id.frmActivitysummaryPageContainer, fragmentBase, fragmentBase.getClass().getName());
        // commit is asynchronous: the new child appears when the manager runs its pending
        // transactions, not when this call returns.
        transaction.commit();
    }

    public void setActivitySummaryAvgFrgPage(int activitySummaryAvgFrgPage) {
        this.activitySummaryAvgFrgPage = activitySummaryAvgFrgPage;
    }
}

/*
 * Base for the app's screens: it inflates the layout a subclass names, then on activity creation
 * styles the action bar, injects views, builds fresh service, device and settings helpers,
 * registers itself as the activity's last fragment and runs the subclass hook. The action bar and
 * navigation drawer are then set from the fragment's exact class and its fragmentLevel, and
 * stopping the screen ends screen tracking.
 */
package com.sysabex.twellness;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.sysabex.curio.CurioClient;
import com.sysabex.twellness.util.SettingsHelper;
import com.sysabex.twellness.util.TFitDeviceAPI;
import com.sysabex.twellness.util.TFitServiceAPI;
import com.sysabex.twellness.views.PulseFragment;
import com.sysabex.twellness.views.dashboard.DashboardFragment;

public abstract class FragmentBase extends Fragment {

    public TFitServiceAPI serviceApi;
    public TFitDeviceAPI deviceAPI;
    public SettingsHelper settingsHelper;


    public static enum FRAGMENT_LEVEL {
        ROOT,
        CHILD,
        UNSUPPORTED
    }

    ;
    /**
     * Defaults to CHILD; a subclass must change it before onActivityCreated runs, since only that
     * method reads it.
     */
    public FRAGMENT_LEVEL fragmentLevel = FRAGMENT_LEVEL.CHILD;


    /**
     * Gives the layout resource that onCreateView inflates each time the view is created.
     */
    protected abstract int setResourceId();

    /**
     * Runs from prepareFragment after the helpers exist, so overrides can already use serviceApi,
     * deviceAPI and settingsHelper.
     */
    protected void onStartFragment() {

    }

    ;

    void prepareFragment() {

        // Must happen before the class checks in onActivityCreated, which read lastFragment and so
        // test this fragment.
        BaseActivity.getActivity().lastFragment = this;
        onStartFragment();
    }

    ;


    public FragmentBase() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(setResourceId(), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().getActionBar().setBackgroundDrawable(new ColorDrawable(-12603160));
        getActivity().getActionBar().setLogo(R.drawable.drawericon);
        getActivity().getActionBar().setDisplayUseLogoEnabled(true);
        getActivity().getActionBar().setDisplayShowTitleEnabled(true);

        // Injection needs the view that onCreateView returned, so it happens here rather than
        // earlier.
        ButterKnife.inject(this, getView());
        serviceApi = new TFitServiceAPI();
        deviceAPI = new TFitDeviceAPI();
        settingsHelper = new SettingsHelper(BaseActivity.getActivity());


        prepareFragment();


        // Compares exact class names, so a subclass of PulseFragment still shows the action bar.
        if (BaseActivity.getActivity().lastFragment.getClass().getName().equals(PulseFragment.class.getName())) {
            BaseActivity.getActivity().getActionBar().hide();

        } else {
            BaseActivity.getActivity().getActionBar().show();
        }

        if (!BaseActivity.getActivity().lastFragment.getClass().getName().equals(DashboardFragment.class.getName())) {
            BaseActivity.getActivity().disableRightIcon();
        }

        if (fragmentLevel == FRAGMENT_LEVEL.ROOT) {
            BaseActivity.getActivity().enableNavDrawer();
            BaseActivity.getActivity().getActionBar().setIcon(R.drawable.drawericon);
        } else if (fragmentLevel == FRAGMENT_LEVEL.CHILD) {
            BaseActivity.getActivity().disableNavDrawer();
            BaseActivity.getActivity().getActionBar().setLogo(R.drawable.backicon);
            BaseActivity.getActivity().getActionBar().setTitle("");
        } else {
            BaseActivity.getActivity().disableNavDrawer();
            BaseActivity.getActivity().getActionBar().setTitle("");
            BaseActivity.getActivity().getActionBar().setLogo(R.drawable.empty);

        }


    }

    @Override
    public void onStop() {

        super.onStop();
        // Tracking failures are swallowed so they never propagate out of onStop.
        try {
            CurioClient.getInstance().endScreen(BaseActivity.getActivity());
        } catch (Exception e) {
        }
    }

}

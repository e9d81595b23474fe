/*
 * Presents the login form and hands its values to SplashFragment. A click hides the keyboard,
 * packs the typed username, password and remember-me state into the arguments bundle together with
 * the MANUAL_LOGIN scenario, and starts that fragment. The fields are not checked here.
 */
package com.sysabex.twellness.views;

import android.os.Bundle;
import android.view.View;

import butterknife.InjectView;

import com.sysabex.twellness.BaseActivity;
import com.sysabex.twellness.FragmentBase;
import com.sysabex.twellness.R;
import com.sysabex.twellness.util.CommonUtils;
import com.sysabex.widget.SysabexButton;
import com.sysabex.widget.SysabexCheckBox;
import com.sysabex.widget.SysabexClearableEditText;

public class LoginFragment extends FragmentBase {

    @InjectView(R.id.usernameText)
    SysabexClearableEditText usernameText;

    @InjectView(R.id.passwordText)
    SysabexClearableEditText passwordText;

    @InjectView(R.id.loginButton)
    SysabexButton loginButton;

    @InjectView(R.id.rememberMe)
    SysabexCheckBox rememberMeBox;

    @Override
    protected int setResourceId() {
        return R.layout.fragment_login;
    }

    /**
     * Applies login screen actionbar design and configuration.
     */
    @Override
    protected void onStartFragment() {
        // This screen is marked UNSUPPORTED, the same level later passed when starting the splash
        // fragment, and the action bar gets the login title with an empty logo.
        fragmentLevel = FRAGMENT_LEVEL.UNSUPPORTED;
        getActivity().getActionBar().setTitle(R.string.LoginTitle);
        getActivity().getActionBar().setLogo(R.drawable.empty);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The keyboard is hidden before the fragment switch, so it does not stay open over
                // the next screen.
                CommonUtils.hideSoftKeyboard(BaseActivity.getActivity(), passwordText);
                SplashFragment splashFragment = new SplashFragment();
                Bundle bundle = new Bundle();
                bundle.putInt(SplashFragment.SCENARIO_BUNDLE_KEY, SplashFragment.MANUAL_LOGIN);
                // Text is copied exactly as typed, so empty fields pass through unchanged.
                bundle.putString(SplashFragment.USERNAME_BUNDLE_KEY, usernameText.getText().toString());
                bundle.putString(SplashFragment.PASSWORD_BUNDLE_KEY, passwordText.getText().toString());
                bundle.putBoolean(SplashFragment.IS_REMEMBER_ME_CHECKED_BUNDLE_KEY, rememberMeBox.isChecked());
                splashFragment.setArguments(bundle);

                BaseActivity.getActivity().startFragment(splashFragment, FragmentBase.FRAGMENT_LEVEL.UNSUPPORTED);

            }
        });
    }
}

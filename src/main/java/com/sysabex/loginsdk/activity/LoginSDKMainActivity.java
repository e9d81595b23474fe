/*
 * Decides how a caller's sign-in proceeds and shows the chosen screen. onCreate fills unset
 * LoginSDKSession fields through fillDefaults. Then, on a fresh start only, it tries a silent
 * remember-me login, sends a light-login request, or goes straight to LoginFragment. Volley
 * callbacks carry each path forward, any request error goes to showLogin, and each screen change
 * goes through show. The session object carries appId, chainId, sessionId, the auth token and the
 * masked number from one step to the next.
 */
package com.sysabex.loginsdk.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sysabex.loginsdk.R;
import com.sysabex.twellness.servicemodel.ServiceConstants;
import com.sysabex.loginsdk.fragment.LoginFragment;
import com.sysabex.loginsdk.fragment.RememberMeFragment;
import com.sysabex.loginsdk.helper.CommonFunctions;
import com.sysabex.loginsdk.helper.LoginSDKRequestHelper;
import com.sysabex.loginsdk.pojo.LoginSDKSession;

import org.json.JSONObject;

/**
 * Host of the SDK's screens, started for result. LoginSDKSession fields the caller left unset get
 * the app's id and the SDK's defaults (styling, account, device id). A saved
 * remember-me account signs in without a screen; on the operator's mobile data a light login offers
 * RememberMeFragment; otherwise LoginFragment. Every exit is RESULT_OK with status, message,
 * authToken and loginType extras.
 */
public class LoginSDKMainActivity extends FragmentActivity {

    /** After a refused remember-me offer, no offer for this long. */
    private static final long LL_REJECT_PERIOD = 7L * 24 * 60 * 60 * 1000;

    /**
     * Written here and read back by each step; the chainId stored by the app-config response feeds
     * the auth-token request.
     */
    private final LoginSDKSession session = LoginSDKSession.getSession();
    /**
     * Shared by every request, so a network failure on any path ends on the login screen instead
     * of an empty container.
     */
    private final Response.ErrorListener showLogin = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            show(new LoginFragment());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_sdk_main);
        // Runs before the saved-state check, so a recreated activity gets the same defaults, which
        // its restored fragment reads from the session.
        fillDefaults();
        // The fragment manager restores the shown fragment; running the flow again would resend
        // the requests and replace it.
        if (savedInstanceState != null) {
            return;
        }
        Account account = session.getAccount();
        // Read only when an account exists, so getUserData is never given a null account.
        final String clientSecret = account == null ? null : session.getAccountManager().getUserData(account, "clientSecret");
        // Both user-data values must be non-empty; if either one is missing, the flow falls
        // through to the light-login check.
        if (account != null && !TextUtils.isEmpty(session.getAccountManager().getUserData(account, "rememberMeToken"))
                && !TextUtils.isEmpty(clientSecret)) {
            rememberMeLogin(clientSecret);
        } else if (CommonFunctions.isProcessPaid(this) && System.currentTimeMillis()
                - getSharedPreferences("LLRememberMeInformation", 0).getLong("lastLLRejectTime", 0) > LL_REJECT_PERIOD) {
            // Reached when the operator check passes and the last refusal is older than
            // LL_REJECT_PERIOD (604,800,000 ms). A refusal six days ago leaves 518,400,000 ms,
            // which is too few, so LoginFragment is shown. With no stored time, the default 0
            // makes the difference the whole current time, so the offer is made.
            LoginSDKRequestHelper.postLightLogin(this, session.getAppId(), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    keepSessionId(response);
                    // "0" means success; a response without a code defaults to "104" and so counts
                    // as failure.
                    if ("0".equals(response.optString("code", "104"))) {
                        // Stored on the session before the fragment is created, so they are in
                        // place when RememberMeFragment starts.
                        session.setAuthToken(response.optString("authToken", null));
                        session.setMaskedMsisdn(response.optString("maskedMsisdn", ""));
                        show(new RememberMeFragment());
                    } else {
                        show(new LoginFragment());
                    }
                }
            }, showLogin);
        } else {
            show(new LoginFragment());
        }
    }

    /** Silent sign-in with the saved client secret; a refused secret is forgotten and the login screen shown. */
    private void rememberMeLogin(final String clientSecret) {
        // The two requests must run in this order: the app config supplies chainId, which the
        // auth-token request sends along with appId and the saved secret. A missing chainId is
        // sent as an empty string.
        LoginSDKRequestHelper.postGetAppConfig(this, session.getAppId(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                keepSessionId(response);
                session.setChainId(response.optString("chainId", ""));
                LoginSDKRequestHelper.postRequestAuthToken(LoginSDKMainActivity.this, session.getAppId(), session.getChainId(),
                        clientSecret, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // On success the caller gets the token with loginType rememberMeLogin, and
                        // the activity closes without showing any screen.
                        if ("0".equals(response.optString("code", "104"))) {
                            Intent intent = new Intent();
                            intent.putExtra("status", "0");
                            intent.putExtra("message", "RequestAuthToken Success");
                            intent.putExtra("authToken", response.optString("authToken", ""));
                            intent.putExtra("loginType", "rememberMeLogin");
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {
                            // Clearing the saved parameters keeps the next start from retrying a
                            // refused secret.
                            CommonFunctions.deleteRememberMeParams();
                            show(new LoginFragment());
                        }
                    }
                }, showLogin);
            }
        }, showLogin);
    }

    /**
     * Only the first sessionId seen is kept; a response without one leaves it null, so a later
     * response can still set it.
     */
    private void keepSessionId(JSONObject response) {
        if (session.getSessionId() == null) {
            session.setSessionId(response.optString("sessionId", null));
        }
    }

    /**
     * Callbacks can arrive after finish(), hence the isFinishing check. commitAllowingStateLoss is
     * used because a response can also land after onSaveInstanceState, where commit() throws.
     */
    private void show(Fragment fragment) {
        if (!isFinishing()) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Each field is set only while it still holds its unset value, null or 0, so values the caller
     * supplied win. A caller color of 0 (fully transparent) therefore can't be kept. Only the
     * account is always overwritten, with the first account of the SDK's type or null.
     */
    private void fillDefaults() {
        if (session.getAppId() == null) session.setAppId(ServiceConstants.APP_ID);
        if (session.getAccountManager() == null) session.setAccountManager(AccountManager.get(this));
        Account[] accounts = session.getAccountManager().getAccountsByType("com.sysabex.loginsdk");
        session.setAccount(accounts.length > 0 ? accounts[0] : null);
        if (session.getUniqueId() == null) session.setUniqueId(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        if (session.getPageBackgroundColor() == 0) session.setPageBackgroundColor(color(R.color.lsdk_white));
        if (session.getPageTextColor() == 0) session.setPageTextColor(color(R.color.lsdk_gray1));
        if (session.getHeaderBackgroundColor() == 0) session.setHeaderBackgroundColor(color(R.color.lsdk_defaultHeaderColor));
        if (session.getHeaderTextBackgroundColor() == 0) session.setHeaderTextBackgroundColor(color(R.color.lsdk_gray_background));
        if (session.getHeaderTextColor() == 0) session.setHeaderTextColor(color(R.color.lsdk_black));
        if (session.getHintTextColor() == 0) session.setHintTextColor(color(R.color.lsdk_gray4));
        if (session.getPositiveButtonTextColor() == 0) session.setPositiveButtonTextColor(color(R.color.lsdk_black));
        if (session.getNegativeButtonTextColor() == 0) session.setNegativeButtonTextColor(color(R.color.lsdk_white));
        if (session.getPositiveButtonDrawable() == null) session.setPositiveButtonDrawable(shape(R.color.lsdk_defaultSignInButtonColor));
        if (session.getNegativeButtonDrawable() == null) session.setNegativeButtonDrawable(shape(R.color.lsdk_defaultNegativeButtonColor));
        if (session.getInputBackgroundColorDrawable() == null) session.setInputBackgroundColorDrawable(shape(R.color.lsdk_gray_pale));
        if (session.getExitButtonDrawable() == 0) session.setExitButtonDrawable(R.drawable.lsdk_icon_ustbar_close);
        if (session.getBackButtonDrawable() == 0) session.setBackButtonDrawable(R.drawable.lsdk_icon_ustbar_back);
        if (session.getCheckedCheckBoxButtonDrawable() == 0) session.setCheckedCheckBoxButtonDrawable(R.drawable.lsdk_icon_checkbox_active);
        if (session.getSysabexLogoDrawable() == 0) session.setSysabexLogoDrawable(R.drawable.lsdk_icon_sysabex);
        if (session.getCaptchaButtonDrawable() == 0) session.setCaptchaButtonDrawable(R.drawable.lsdk_icon_refresh);
        if (!session.getProperties().containsKey("loginpage.remeberme.text")) session.getProperties().put("loginpage.remeberme.text", getString(R.string.loginRemindMe));
        if (!session.getProperties().containsKey("loginpage.remeberme.hint")) session.getProperties().put("loginpage.remeberme.hint", getString(R.string.rememberMeText));
    }

    private int color(int id) {
        return getResources().getColor(id);
    }

    /**
     * Default background for buttons and the input field: a rectangle filled with the given color,
     * with rounded corners sized by R.dimen.corner_radius.
     */
    private GradientDrawable shape(int colorId) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color(colorId));
        drawable.setCornerRadius(getResources().getDimension(R.dimen.corner_radius));
        return drawable;
    }
}

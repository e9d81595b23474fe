/*
 * Shows a screen asking whether the login should be remembered, themed entirely from the
 * LoginSDKSession singleton, and ends the host activity with a result once the user answers. Both
 * buttons finish the activity with RESULT_OK and a status of "0" in the shared result intent. "No"
 * records the first rejection time in shared preferences and returns the session's auth token with
 * login type "3glogin". "Yes" posts that auth token to request a remember-me token, stores the
 * response through CommonFunctions.setNewRememberMeParams, and returns the new token. A non-"0"
 * response code or a network error falls back to the same result as "No", but without storing a
 * rejection time. onAttach must run before any click, because every handler uses the stored
 * activity.
 */
package com.sysabex.loginsdk.fragment;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sysabex.loginsdk.R;
import com.sysabex.loginsdk.helper.CommonFunctions;
import com.sysabex.loginsdk.helper.LoginSDKFontTextView;
import com.sysabex.loginsdk.helper.LoginSDKRequestHelper;
import com.sysabex.loginsdk.pojo.LoginSDKSession;

import java.util.Date;

import org.json.JSONObject;

/**
 * remember me screen
 *
 */
public class RememberMeFragment extends BaseFragment {

    /**
     * Set in onAttach and used by the click handlers and the Volley listeners to read preferences,
     * set the result and finish the activity.
     */
    private Activity mActivity;

    private View view;
    /**
     * Shared by all result paths: each path fills this bundle and copies it into the intent just
     * before the activity finishes.
     */
    private Bundle bundle = new Bundle();
    private Intent intent = new Intent();

    private LinearLayout linearLayoutBaseRememberMe;
    private RelativeLayout relativeLayoutHeaderLogin;
    private LinearLayout linearLayoutRememberMe;
    private LoginSDKFontTextView textViewHeaderRememberMe;
    private LoginSDKFontTextView rememberMeInformationText;
    private LoginSDKFontTextView rememberMeNoButton;
    private LoginSDKFontTextView rememberMeYesButton;
    private ImageView imageViewRememberMeLogo;

    /**
     * Used only by the "No" handler, which opens them lazily on click.
     */
    private SharedPreferences sharedPref;
    private SharedPreferences.Editor sharedEditor;

    // ---------------------------------------- Overriden Methods --------------------------------------------

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // Passing null as the root means layout attributes that depend on a parent are not
        // applied; the view is kept in a field so initViews can look up its children.
        view = inflater.inflate(R.layout.login_sdk_remember_me_fragment, null);

        initViews();

        return view;
    }

    // ---------------------------------------- Initialize Methods ----------------------------------------

    /**
     * Initialize UI elements.
     */
    private void initViews() {

        linearLayoutBaseRememberMe = (LinearLayout) view.findViewById(R.id.linearLayoutBaseRememberMe);
        linearLayoutBaseRememberMe.setBackgroundColor(LoginSDKSession.getSession().getPageBackgroundColor());

        relativeLayoutHeaderLogin = (RelativeLayout) view.findViewById(R.id.relativeLayoutHeaderLogin);
        relativeLayoutHeaderLogin.setBackgroundColor(LoginSDKSession.getSession().getHeaderBackgroundColor());

        linearLayoutRememberMe = (LinearLayout) view.findViewById(R.id.linearLayoutRememberMe);
        linearLayoutRememberMe.setBackgroundColor(LoginSDKSession.getSession().getHeaderTextBackgroundColor());

        textViewHeaderRememberMe = (LoginSDKFontTextView) view.findViewById(R.id.textViewHeaderRememberMe);
        // A custom header title from the session takes priority; without one, the default
        // remember-me header string is shown.
        if (LoginSDKSession.getSession().getHeaderTitle() != null) {
            textViewHeaderRememberMe.setText(LoginSDKSession.getSession().getHeaderTitle());
        } else {
            textViewHeaderRememberMe.setText(getString(R.string.lsdkRememberMeHeader));
        }
        textViewHeaderRememberMe.setTextColor(LoginSDKSession.getSession().getHeaderTextColor());

        rememberMeInformationText = (LoginSDKFontTextView) view.findViewById(R.id.rememberMeInformationText);
        String infoTextPart1 = getString(R.string.rememberMeInfoPart1);
        String infoTextPart2 = getString(R.string.rememberMeInfoPart2);

        // The prompt is built as part one, the masked number and part two, joined by single
        // spaces; a null masked number would appear as the text "null".
        rememberMeInformationText.setText(infoTextPart1 + " " + LoginSDKSession.getSession().getMaskedMsisdn() + " " + infoTextPart2);
        rememberMeInformationText.setTextColor(LoginSDKSession.getSession().getPageTextColor());

        rememberMeYesButton = (LoginSDKFontTextView) view.findViewById(R.id.rememberMeYesButton);
        rememberMeYesButton.setBackgroundDrawable(LoginSDKSession.getSession().getPositiveButtonDrawable());
        rememberMeYesButton.setTextColor(LoginSDKSession.getSession().getPositiveButtonTextColor());

        rememberMeNoButton = (LoginSDKFontTextView) view.findViewById(R.id.rememberMeNoButton);
        rememberMeNoButton.setBackgroundDrawable(LoginSDKSession.getSession().getNegativeButtonDrawable());
        rememberMeNoButton.setTextColor(LoginSDKSession.getSession().getNegativeButtonTextColor());

        imageViewRememberMeLogo = (ImageView) view.findViewById(R.id.imageViewRememberMeLogo);
        imageViewRememberMeLogo.setImageResource(LoginSDKSession.getSession().getSysabexLogoDrawable());

        rememberMeNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Mode 0 is Context.MODE_PRIVATE, so the file is readable only by this app.
                sharedPref = mActivity.getSharedPreferences("LLRememberMeInformation", 0);
                // The default of 0 means that no rejection has been saved yet, which the check
                // below relies on.
                long lastLLRejectTime = sharedPref.getLong("lastLLRejectTime", 0);

                // only the first rejection time is stored
                if (lastLLRejectTime == 0) {

                    sharedEditor = sharedPref.edit();
                    // Stores milliseconds since the epoch; commit writes synchronously, so the
                    // value is saved before the activity finishes.
                    sharedEditor.putLong("lastLLRejectTime", new Date().getTime());
                    sharedEditor.commit();
                }

                // Status "0" is sent on every path in this screen, so callers tell the outcomes
                // apart by message, authToken and loginType.
                bundle.putString("status", "0");
                bundle.putString("message", "LightLogin without rememberMe Success");
                String authToken = LoginSDKSession.getSession().getAuthToken();
                bundle.putString("authToken", authToken);

                // set login type
                bundle.putString("loginType", "3glogin");

                intent.putExtras(bundle);

                Log.i("LoginSDKMainActivity ", "LightLogin without rememberMe");

                // The result must be set before finish() for the calling activity to receive it.
                mActivity.setResult(Activity.RESULT_OK, intent);
                mActivity.finish();
            }
        });

        rememberMeYesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Volley calls this on a successful HTTP response; the JSON "code" field then
                // decides between the remember-me result and the fallback.
                Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        // A response with no "code" field defaults to "0" and is treated as
                        // success.
                        String responseCode = response.optString("code", "0");

                        if ("0".equals(responseCode)) {

                            // Missing fields become empty strings and are still passed on to be
                            // stored.
                            String rememberMeToken = response.optString("rememberMeToken", "");
                            String clientSecret = response.optString("clientSecret", "");
                            String maskedMsisdn = LoginSDKSession.getSession().getMaskedMsisdn();
                            String encryptedMsisdn = response.optString("encryptedMsisdn", "");

                            // Creates or updates the AccountManager entry before the token is read
                            // back below.
                            CommonFunctions.setNewRememberMeParams(rememberMeToken, clientSecret, maskedMsisdn, encryptedMsisdn);

                            bundle.putString("status", "0");
                            bundle.putString("message", "LightLogin with rememberMe Success");

                            bundle.putString("authToken", rememberMeToken);

                            // set login type
                            try {
                                AccountManager accountManager = LoginSDKSession.getSession().getAccountManager();
                                Account account = LoginSDKSession.getSession().getAccount();

                                // Reads the token back from the session's account after the store
                                // above: a null or empty value reports "3glogin", any other value
                                // "rememberMeLogin".
                                String storedToken = accountManager.getUserData(account, "rememberMeToken");

                                if (TextUtils.isEmpty(storedToken)) {
                                    bundle.putString("loginType", "3glogin");
                                } else {
                                    bundle.putString("loginType", "rememberMeLogin");
                                }

                            } catch (Exception e) {
                                // Any exception while reading the stored token, such as a null
                                // AccountManager from the session, still reports
                                // "rememberMeLogin".
                                bundle.putString("loginType", "rememberMeLogin");
                            }

                            intent.putExtras(bundle);

                            Log.i("LoginSDKMainActivity ", "LightLogin with rememberMe");
                            mActivity.setResult(Activity.RESULT_OK, intent);
                            mActivity.finish();

                        } else {

                            // A non-"0" code gives the same result as the "No" button, but no
                            // rejection time is recorded.
                            bundle.putString("status", "0");
                            bundle.putString("message", "LightLogin without rememberMe Success");
                            String authToken = LoginSDKSession.getSession().getAuthToken();
                            bundle.putString("authToken", authToken);

                            // set login type
                            bundle.putString("loginType", "3glogin");

                            intent.putExtras(bundle);

                            Log.i("LoginSDKMainActivity ", "LightLogin without rememberMe");

                            mActivity.setResult(Activity.RESULT_OK, intent);
                            mActivity.finish();
                        }
                    }

                };

                Response.ErrorListener errorListener = new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // The error is printed to standard output rather than to the Android log.
                        System.out.println(error);
                        bundle.putString("status", "0");
                        bundle.putString("message", "LightLogin without rememberMe Success");
                        String authToken = LoginSDKSession.getSession().getAuthToken();
                        bundle.putString("authToken", authToken);

                        // set login type
                        bundle.putString("loginType", "3glogin");

                        intent.putExtras(bundle);

                        Log.i("LoginSDKMainActivity ", "LightLogin without rememberMe");

                        mActivity.setResult(Activity.RESULT_OK, intent);

                        mActivity.finish();
                    }
                };

                // The request is asynchronous and uses the application context and the session's
                // auth token; the activity finishes only when one of the two listeners above runs.
                LoginSDKRequestHelper.postRequestRememberMeToken(mActivity.getApplicationContext(), LoginSDKSession.getSession()
                        .getAuthToken(), responseListener, errorListener);
            }
        });
    }
}

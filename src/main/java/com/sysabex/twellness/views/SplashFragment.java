/*
 * Runs the post-login startup chain behind a splash screen: onStartFragment pulses the logo and
 * sends a session request with the auth token from the arguments, a valid session fetches the
 * msisdn, and that step downloads settings and the profile, fills the shared User and schedules a
 * delayed navigation. Users whose setup flag equals Constants.OK go to the dashboard; the rest go
 * to setup, after a profile is first created when the server reports the user missing. Three login
 * helpers get a token by remember-me token, by username and password, or with an empty token
 * request, store or clear credentials in preferences, and enter the same session step. Failed
 * requests and unrecognised codes end in one error dialog that either restarts the first fragment
 * or finishes the activity. The pending navigation lives in fields shared with onPause and
 * onResume, which remove and re-post it, and onDestroyView removes it and cancels the captured
 * request handle.
 */
package com.sysabex.twellness.views;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.sysabex.connected.health.ui.TfitCircularProgressBar;
import com.sysabex.curio.CurioClient;
import com.sysabex.twellness.BaseActivity;
import com.sysabex.twellness.FragmentBase;
import com.sysabex.twellness.R;
import com.sysabex.twellness.model.User;
import com.sysabex.twellness.servicemodel.FitSettingsRequest;
import com.sysabex.twellness.servicemodel.FitSettingsResponse;
import com.sysabex.twellness.servicemodel.GetMsisdnRequest;
import com.sysabex.twellness.servicemodel.GetMsisdnResponse;
import com.sysabex.twellness.servicemodel.GetProfileDataRequest;
import com.sysabex.twellness.servicemodel.GetProfileDataResponse;
import com.sysabex.twellness.servicemodel.GetSessionRequest;
import com.sysabex.twellness.servicemodel.GetSessionResponse;
import com.sysabex.twellness.servicemodel.LoginRequest;
import com.sysabex.twellness.servicemodel.LoginResponse;
import com.sysabex.twellness.servicemodel.RequestAuthTokenRequest;
import com.sysabex.twellness.servicemodel.RequestAuthTokenResponse;
import com.sysabex.twellness.servicemodel.SetProfileInfoRequest;
import com.sysabex.twellness.servicemodel.SetProfileInfoResponse;
import com.sysabex.twellness.servicemodel.TFitServiceCallback;
import com.sysabex.twellness.util.Constants;
import com.sysabex.twellness.util.SharedPrefsHelper;
import com.sysabex.twellness.util.TFitServiceAPI;
import com.sysabex.twellness.util.SysabexDialogBox;
import com.sysabex.twellness.views.dashboard.DashboardFragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class SplashFragment extends FragmentBase
{
	/**
	 * Progress ring given a 270 start angle in onStartFragment and animated to 1.0 once a profile
	 * loads; null again after onDestroyView resets the bindings.
	 */
	@InjectView(R.id.progressSplash)
	TfitCircularProgressBar progessSplash;

	/**
	 * Logo that pulses while requests run; its animation is cleared when a profile loads.
	 */
	@InjectView(R.id.img_splash_logo)
	ImageView img_splash_logo;

	/**
	 * Only dialog id that showDialogById configures; a final field with a constant initializer is
	 * a constant expression, which is what lets it serve as a case label there.
	 */
	private final int GENERIC_ERROR_DIALOG_ID = 1;

	/**
	 * Argument keys: the username, password and remember-me flag are read by
	 * manualLoginServiceCall, the scenario by loginOperations.
	 */
	public static final String USERNAME_BUNDLE_KEY = "USERNAME_BUNDLE_KEY";

	public static final String PASSWORD_BUNDLE_KEY = "PASSWORD_BUNDLE_KEY";

	public static final String IS_REMEMBER_ME_CHECKED_BUNDLE_KEY = "IS_REMEMBER_ME_CHECKED_BUNDLE_KEY";

	public static final String SCENARIO_BUNDLE_KEY = "SCENARIO_BUNDLE_KEY";

	/**
	 * Scenario values stored under SCENARIO_BUNDLE_KEY and matched by loginOperations.
	 */
	public static final int REMEMBER_ME_LOGIN = 1;
	public static final int MANUAL_LOGIN = 2;
	public static final int AUTO_LOGIN = 3;

	/**
	 * Created in onStartFragment and replaced each time a navigation is posted, so
	 * removeNextFragmentCallbacks and onResume work on the handler holding the latest post.
	 */
	private Handler startNextFragmentHandler;

	/**
	 * The navigation this view scheduled; onResume schedules it again after a pause removed it.
	 */
	private Runnable nextFragmentRunnable;
    /**
     * Error code and domain that together mark a user without a profile; both must match for the
     * not-yet-set-up branch to create a profile instead of reading one.
     */
    String TFIT_USER_NOT_EXIST_ERROR_CODE = "0005";
    String TFIT_USER_NOT_EXIST_ERROR_DOMAIN = "APPLICATION";

	/**
	 * Captured from TFitServiceAPI in onStartFragment, before this fragment sends its session
	 * request; onDestroyView cancels it on a separate thread.
	 */
	RequestHandle requestHandle;

	@Override
	protected int setResourceId()
	{
		return R.layout.splash_fragment;
	}

	/**
	 * Exchanges the stored remember-me token and client secret for a new pair; on code "0" both
	 * are overwritten in preferences and the session step runs with the new token, while any other
	 * code or a failure shows the error dialog.
	 */
	private void rememberMeLoginServiceCall()
	{
		final RequestAuthTokenRequest rememberMeRequest = new RequestAuthTokenRequest();
		// Read with the WithoutPredefinedKey getters, the same slots manualLoginServiceCall writes
		// when remember-me is checked.
		rememberMeRequest.setRememberMeToken(SharedPrefsHelper.getInstance(BaseActivity.getActivity()).getStringWithoutPredefinedKey(Constants.AUTHTOKEN));
		rememberMeRequest.setClientSecret(SharedPrefsHelper.getInstance(BaseActivity.getActivity())
				.getStringWithoutPredefinedKey(Constants.CLIENTSECRET));

		serviceApi.makeRequest(rememberMeRequest, RequestAuthTokenResponse.class, TFitServiceAPI.MethodTypeEnum.POST);
		rememberMeRequest.setTFitResponseCallback(new TFitServiceCallback()
		{
			@Override
			public void onSuccess(Object response)
			{
				RequestAuthTokenResponse rememberMeResponse = (RequestAuthTokenResponse) response;
				// Only "0" counts as success here; every other code, including those the manual
				// login handles separately, gets the generic dialog.
				if (rememberMeResponse.getCode().equals("0"))
				{
					// Written back to the same slots the request was built from, so the next
					// remember-me login sends the values stored here.
					SharedPrefsHelper.getInstance(BaseActivity.getActivity()).putStringWithoutPredefinedKey(Constants.AUTHTOKEN,
							rememberMeResponse.getAuthToken());
					SharedPrefsHelper.getInstance(BaseActivity.getActivity()).putStringWithoutPredefinedKey(Constants.CLIENTSECRET,
							rememberMeResponse.getClientSecret());
					getSessionServiceCall(rememberMeResponse.getAuthToken());
				}
				else
				{
						showDialogById(GENERIC_ERROR_DIALOG_ID);
				}
			}

			@Override
			public void onFailure(String errorMsg)
			{
						showDialogById(GENERIC_ERROR_DIALOG_ID);
			}
		});
	}

	/**
	 * Logs in with the username and password from the arguments; the remember-me flag is sent as
	 * "yes" or "no" and, on code "0", also decides whether the returned token and secret are kept
	 * or cleared.
	 */
	private void manualLoginServiceCall()
	{
		Bundle bundle = getArguments();
		String userName = bundle.getString(USERNAME_BUNDLE_KEY);
		String password = bundle.getString(PASSWORD_BUNDLE_KEY);
		final boolean isRememberMeChecked = bundle.getBoolean(IS_REMEMBER_ME_CHECKED_BUNDLE_KEY);

		LoginRequest request = new LoginRequest();
		request.setUsername(userName);
		request.setPassword(password);
		request.setRememberMe((isRememberMeChecked) ? "yes" : "no");

		serviceApi.makeRequest(request, LoginResponse.class, TFitServiceAPI.MethodTypeEnum.POST);
		request.setTFitResponseCallback(new TFitServiceCallback()
		{
			@Override
			public void onSuccess(Object response)
			{
				LoginResponse loginResponse = (LoginResponse) response;
				if (loginResponse.getCode().equals("0"))
				{
					// Checked: mark "remember" and keep the returned token and secret for
					// rememberMeLoginServiceCall. Unchecked: mark "dontremember" and overwrite
					// both with null so an earlier login's pair is not reused.
					if (isRememberMeChecked)
					{
						SharedPrefsHelper.getInstance(BaseActivity.getActivity()).putStringWithoutPredefinedKey(Constants.REMEMBERMEKEY, "remember");
						SharedPrefsHelper.getInstance(BaseActivity.getActivity()).putStringWithoutPredefinedKey(Constants.AUTHTOKEN,
								loginResponse.getAuthToken());
						SharedPrefsHelper.getInstance(BaseActivity.getActivity()).putStringWithoutPredefinedKey(Constants.CLIENTSECRET,
								loginResponse.getClientSecret());
					}
					else
					{
						SharedPrefsHelper.getInstance(BaseActivity.getActivity()).putStringWithoutPredefinedKey(Constants.REMEMBERMEKEY, "dontremember");
						SharedPrefsHelper.getInstance(BaseActivity.getActivity()).putStringWithoutPredefinedKey(Constants.AUTHTOKEN, null);
						SharedPrefsHelper.getInstance(BaseActivity.getActivity()).putStringWithoutPredefinedKey(Constants.CLIENTSECRET, null);
					}

					// The session step takes the token from this response in both branches, not
					// from preferences, so it still gets one when the stored values were just
					// nulled.
					getSessionServiceCall(loginResponse.getAuthToken());
				}
				else if (loginResponse.getCode().equals("2"))
				{
					// Code 2 (wrong password), like codes 101 and 103 below, queues a quick alert
					// and returns to LoginFragment instead of offering the retry dialog.
					SysabexDialogBox.setQuickAlertBox(getString(R.string.error), getString(R.string.wrongPassword));
					BaseActivity.getActivity().startFragment(new LoginFragment(), FRAGMENT_LEVEL.UNSUPPORTED);
				}
				// 101: blank user name or password
				else if (loginResponse.getCode().equals("101"))
				{
					SysabexDialogBox.setQuickAlertBox(getString(R.string.error), getString(R.string.blankUserNameOrPassword));
					BaseActivity.getActivity().startFragment(new LoginFragment(), FRAGMENT_LEVEL.UNSUPPORTED);
				}
				// 103: invalid user name or password
				else if (loginResponse.getCode().equals("103"))
				{
					SysabexDialogBox.setQuickAlertBox(getString(R.string.error), getString(R.string.invalidUserNameOrPassword));
					BaseActivity.getActivity().startFragment(new LoginFragment(), FRAGMENT_LEVEL.UNSUPPORTED);

				}
				else
				{
						showDialogById(GENERIC_ERROR_DIALOG_ID);
				}
		

			}

			@Override
			public void onFailure(String errorMsg)
			{

						showDialogById(GENERIC_ERROR_DIALOG_ID);

			}
		});

	}

	/**
	 * Asks for a token with an empty RequestAuthTokenRequest, sending no stored token or secret;
	 * on code "0" it marks "dontremember", nulls the stored token and secret, and continues with
	 * the token from the response.
	 */
	private void autoLoginServiceCall()
	{
		final RequestAuthTokenRequest autoLoginWithGSMRequest = new RequestAuthTokenRequest();

		serviceApi.makeRequest(autoLoginWithGSMRequest, RequestAuthTokenResponse.class, TFitServiceAPI.MethodTypeEnum.POST);
		autoLoginWithGSMRequest.setTFitResponseCallback(new TFitServiceCallback()
		{
			@Override
			public void onSuccess(Object response)
			{
				RequestAuthTokenResponse autoLoginWithGSMResponse = (RequestAuthTokenResponse) response;
				if (autoLoginWithGSMResponse.getCode().equals("0"))
				{
					SharedPrefsHelper.getInstance(BaseActivity.getActivity()).putStringWithoutPredefinedKey(Constants.REMEMBERMEKEY, "dontremember");
					SharedPrefsHelper.getInstance(BaseActivity.getActivity()).putStringWithoutPredefinedKey(Constants.AUTHTOKEN, null);
					SharedPrefsHelper.getInstance(BaseActivity.getActivity()).putStringWithoutPredefinedKey(Constants.CLIENTSECRET,
							null);
					getSessionServiceCall(autoLoginWithGSMResponse.getAuthToken());
				}
				else
				{
						showDialogById(GENERIC_ERROR_DIALOG_ID);
				}
			}

			@Override
			public void onFailure(String errorMsg)
			{
						showDialogById(GENERIC_ERROR_DIALOG_ID);
			}
		});

	}

	/**
	 * Reports whether the Bluetooth adapter obtained through the BluetoothManager system service
	 * is switched on.
	 */
	@SuppressWarnings("unused")
	private boolean isBtEnabled()
	{
		BluetoothManager mBluetoothManager = (BluetoothManager) BaseActivity.getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
		BluetoothAdapter mBluetoothAdapter = mBluetoothManager.getAdapter();
		return mBluetoothAdapter.isEnabled();
	}

	/**
	 * Picks the login helper from the scenario argument: 1 remember-me, 3 auto, 2 manual. getInt
	 * yields 0 for a missing key, which matches none of these, so no request is sent.
	 */
	private void loginOperations()
	{
		Bundle bundle = getArguments();
		int operationType = bundle.getInt(SCENARIO_BUNDLE_KEY);

		if (operationType == REMEMBER_ME_LOGIN)
		{
			rememberMeLoginServiceCall();
		}
		else if (operationType == AUTO_LOGIN)
		{
			autoLoginServiceCall();
		}
		else if (operationType == MANUAL_LOGIN)
		{
			manualLoginServiceCall();
		}
	}

	/**
	 * Prepares the handler and visuals, then starts the chain with the token passed under
	 * Constants.LOGIN_AUTHTOKEN; each later step is started from the previous step's success
	 * callback.
	 */
	@Override
	protected void onStartFragment()
	{
		requestHandle = TFitServiceAPI.getInstance().getRequestHandle();
		startNextFragmentHandler = new Handler();
		// Clearing the pending navigation keeps onResume from re-posting one left from an earlier
		// start until a profile load schedules a new one.
		nextFragmentRunnable = null;

		// An empty title and the empty drawable blank the action bar while the splash shows.
		getActivity().getActionBar().setTitle("");
		getActivity().getActionBar().setLogo(R.drawable.empty);

		progessSplash.setProgressStartAngle(270);
		// Pulse the logo between full and faded alpha while loading
		Animation alphaAnimation = new AlphaAnimation(1.0F, 0.2F);
		// Each 1000 ms leg fades from 1.0 to 0.2; REVERSE with INFINITE plays it back up, so one
		// full pulse takes 2 s and repeats until clearAnimation.
		alphaAnimation.setDuration(1000);
		alphaAnimation.setRepeatCount(Animation.INFINITE);
		alphaAnimation.setRepeatMode(Animation.REVERSE);
		img_splash_logo.setAnimation(alphaAnimation);

		Bundle bundle = getArguments();
		String authtoken = bundle.getString(Constants.LOGIN_AUTHTOKEN);

		getSessionServiceCall(authtoken);
	}

	/**
	 * Builds a new dialog per call, so two failing requests running side by side, such as settings
	 * and profile, each show their own. For GENERIC_ERROR_DIALOG_ID the retry button dismisses and
	 * reopens the activity's first fragment, and exit dismisses and finishes the activity.
	 */
	private void showDialogById(int id)
	{
		final SysabexDialogBox dialogBox = new SysabexDialogBox(BaseActivity.getActivity());

		switch (id) {
			case GENERIC_ERROR_DIALOG_ID:
				dialogBox.setMessage(getString(R.string.generic_error_msg));
				dialogBox.setTitle(getString(R.string.error));
				dialogBox.setPositiveButtonText(getString(R.string.reagain));
				dialogBox.setNegativeButton(getString(R.string.exit));
				dialogBox.setNegativeClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						dialogBox.dismiss();
						BaseActivity.getActivity().finish();
					}
				});

				dialogBox.setPositiveClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						dialogBox.dismiss();
						BaseActivity.getActivity().openFirstFragment();
					}
				});
				break;
		}

		dialogBox.show();

	}

	/**
	 * Fetches the msisdn, records it on the shared User and as the preferences' predefined key,
	 * starts the settings download, then branches on the setup flag: completed setup loads the
	 * profile and schedules the dashboard; otherwise the profile is loaded, or created first when
	 * missing, and setup is scheduled.
	 */
	private void getMsisdnServiceCall()
	{
		GetMsisdnRequest getMsisdnRequest = new GetMsisdnRequest();
		serviceApi.makeRequest(getMsisdnRequest, GetMsisdnResponse.class, TFitServiceAPI.MethodTypeEnum.GET);
		getMsisdnRequest.setTFitResponseCallback(new TFitServiceCallback()
		{
			@Override
			public void onSuccess(Object response)
			{
				GetMsisdnResponse getMsisdnResponse = (GetMsisdnResponse) response;
				User.getCurrentUser(BaseActivity.getActivity()).setMsisdn(getMsisdnResponse.getModel().getMsisdn());
				// Set before the SETUPCOMPLETEDKEY lookup below, which uses getString rather than
				// the WithoutPredefinedKey getters used for login data.
				SharedPrefsHelper.getInstance(BaseActivity.getActivity()).setPreDefinedKey(getMsisdnResponse.getModel().getMsisdn());
				// Not awaited: its result does not gate the profile request below, and its own
				// failure raises a separate error dialog.
				saveSetting();

				// getString is called twice and equals on a null result would throw, hence the
				// null check first; any value other than Constants.OK, including none, is treated
				// as setup not completed.
				if (SharedPrefsHelper.getInstance(BaseActivity.getActivity()).getString(Constants.SETUPCOMPLETEDKEY) != null
						&& SharedPrefsHelper.getInstance(BaseActivity.getActivity()).getString(Constants.SETUPCOMPLETEDKEY).equals(Constants.OK))
				{
					// Setup is completed for this user, get the user info directly.
					GetProfileDataRequest request = new GetProfileDataRequest();
					serviceApi.makeRequest(request, GetProfileDataResponse.class, TFitServiceAPI.MethodTypeEnum.GET);
					request.setTFitResponseCallback(new TFitServiceCallback()
					{
						@Override
						public void onSuccess(Object response)
						{
							GetProfileDataResponse getProfileInfoResponse = (GetProfileDataResponse) response;
							// Only a success message of exactly "OK" fills the User; a null or
							// different message shows the error dialog.
							if (getProfileInfoResponse.getSuccessMsg() != null && getProfileInfoResponse.getSuccessMsg().equals("OK"))
							{
								// set the profile info into global values.
								User.getCurrentUser(BaseActivity.getActivity()).setUsername(getProfileInfoResponse.getModel().getProfile().getNickname());
								User.getCurrentUser(BaseActivity.getActivity()).setName(getProfileInfoResponse.getModel().getProfile().getName());
								User.getCurrentUser(BaseActivity.getActivity()).setSurname(getProfileInfoResponse.getModel().getProfile().getLastName());
								User.getCurrentUser(BaseActivity.getActivity()).setPhotoUrl(getProfileInfoResponse.getModel().getProfile().getPhotoUrl());
								User.getCurrentUser(BaseActivity.getActivity()).setAlarm_at(getProfileInfoResponse.getModel().getSetting().getAlarmAt());
								User.getCurrentUser(BaseActivity.getActivity()).setWakeup_at(getProfileInfoResponse.getModel().getSetting().getWakeupAt());
								User.getCurrentUser(BaseActivity.getActivity()).setSleep_at(getProfileInfoResponse.getModel().getSetting().getSleepAt());

								// Each goal is 0 when the field is null or the literal text
								// "null", otherwise parsed as an int: "8000" gives 8000, "null"
								// gives 0. The text must be a whole number, since Integer.parseInt
								// throws on something like "8000.5".
								User.getCurrentUser(BaseActivity.getActivity()).setStepGoal(getProfileInfoResponse.getModel().getSetting().getStepGoal() != null && !getProfileInfoResponse.getModel().getSetting().getStepGoal().equals("null") ? Integer.parseInt(getProfileInfoResponse.getModel().getSetting().getStepGoal()) : 0);
								User.getCurrentUser(BaseActivity.getActivity()).setDistanceGoal(getProfileInfoResponse.getModel().getSetting().getDistanceGoal() != null && !getProfileInfoResponse.getModel().getSetting().getDistanceGoal().equals("null") ? Integer.parseInt(getProfileInfoResponse.getModel().getSetting().getDistanceGoal()) : 0);
								User.getCurrentUser(BaseActivity.getActivity()).setCalorieGoal(getProfileInfoResponse.getModel().getSetting().getCalorieGoal() != null && !getProfileInfoResponse.getModel().getSetting().getCalorieGoal().equals("null") ? Integer.parseInt(getProfileInfoResponse.getModel().getSetting().getCalorieGoal()) : 0);
								User.getCurrentUser(BaseActivity.getActivity()).setSleepGoal(getProfileInfoResponse.getModel().getSetting().getSleepGoal() != null && !getProfileInfoResponse.getModel().getSetting().getSleepGoal().equals("null") ? Integer.parseInt(getProfileInfoResponse.getModel().getSetting().getSleepGoal()) : 0);
								// The weight goal is parsed as a float and truncated to int, then
								// the ternary widens it to float against 0.0F: "72.6" becomes 72,
								// stored as 72.0F.
								User.getCurrentUser(BaseActivity.getActivity()).setWeightGoal(getProfileInfoResponse.getModel().getSetting().getWeightGoal() != null && !getProfileInfoResponse.getModel().getSetting().getWeightGoal().equals("null") ?  (int) Float.parseFloat(getProfileInfoResponse.getModel().getSetting().getWeightGoal()) : 0.0F);

								// Height and weight substitute "0" only for null: a height of
								// "175" gives 175, a null weight gives 0.0F.
								User.getCurrentUser(BaseActivity.getActivity()).setHeight(Integer.parseInt(getProfileInfoResponse.getModel().getProfile().getHeight()!=null?getProfileInfoResponse.getModel().getProfile().getHeight():"0"));
								User.getCurrentUser(BaseActivity.getActivity()).setWeight(Float.parseFloat(getProfileInfoResponse.getModel().getProfile().getWeight()!=null?getProfileInfoResponse.getModel().getProfile().getWeight():"0"));
								// The profile's mobile value replaces the msisdn set from
								// GetMsisdn earlier in this chain, and the navigation runnables
								// pass it to CurioClient.
								User.getCurrentUser(BaseActivity.getActivity()).setMsisdn(getProfileInfoResponse.getModel().getProfile().getMobile());

								// Stop the pulse and fill the progress ring, then wait 2500 ms
								// before the dashboard opens. onPause removes the pending
								// runnable and onResume posts it again, so the navigation waits
								// while the screen is left within those 2.5 s.
								img_splash_logo.clearAnimation();
								progessSplash.animateProgress(1.0F);
								// A new Handler binds to the looper of the thread delivering this
								// callback, and the navigation later runs on that thread.
								startNextFragmentHandler = new Handler();
								// The assignment inside the call records the runnable for onResume
								// and posts that same object, which removeCallbacks later matches
								// by identity.
								startNextFragmentHandler.postDelayed(nextFragmentRunnable = startDashboardFragmentRunnable,
										2500L);

							}
							else
							{
								showDialogById(GENERIC_ERROR_DIALOG_ID);
							}

						}

						@Override
						public void onFailure(String json)
						{
							showDialogById(GENERIC_ERROR_DIALOG_ID);
						}
					});
				}
				else
				{
					// Setup not completed: the same profile request, but the response is first
					// checked for the missing-user code before the User is filled.
					final GetProfileDataRequest request = new GetProfileDataRequest();
					serviceApi.makeRequest(request, GetProfileDataResponse.class, TFitServiceAPI.MethodTypeEnum.GET);
					request.setTFitResponseCallback(new TFitServiceCallback()
					{
						@Override
						public void onSuccess(Object response)
						{
							GetProfileDataResponse getProfileInfoResponse = (GetProfileDataResponse) response;

							// With the constants on the left of equals, a response whose error
							// code or domain is null goes to the else branch instead of throwing.
							if(TFIT_USER_NOT_EXIST_ERROR_CODE.equals(getProfileInfoResponse.getErrorCode())
									&& TFIT_USER_NOT_EXIST_ERROR_DOMAIN.equals(getProfileInfoResponse.getErrorDomain())){
                                // User does not exist yet: call the setProfileInfo service.
                                BaseActivity.getActivity().runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        setProfileDataServiceCall();
                                    }
                                });


                            }
							else {
                                // set the profile info into global values.
                                User.getCurrentUser(BaseActivity.getActivity()).setUsername(getProfileInfoResponse.getModel().getProfile().getNickname());
                                User.getCurrentUser(BaseActivity.getActivity()).setName(getProfileInfoResponse.getModel().getProfile().getName());
                                User.getCurrentUser(BaseActivity.getActivity()).setSurname(getProfileInfoResponse.getModel().getProfile().getLastName());
                                User.getCurrentUser(BaseActivity.getActivity()).setPhotoUrl(getProfileInfoResponse.getModel().getProfile().getPhotoUrl());
                                User.getCurrentUser(BaseActivity.getActivity()).setAlarm_at(getProfileInfoResponse.getModel().getSetting().getAlarmAt());
                                User.getCurrentUser(BaseActivity.getActivity()).setWakeup_at(getProfileInfoResponse.getModel().getSetting().getWakeupAt());
                                User.getCurrentUser(BaseActivity.getActivity()).setSleep_at(getProfileInfoResponse.getModel().getSetting().getSleepAt());

                                User.getCurrentUser(BaseActivity.getActivity()).setStepGoal(getProfileInfoResponse.getModel().getSetting().getStepGoal() != null && !getProfileInfoResponse.getModel().getSetting().getStepGoal().equals("null") ? Integer.parseInt(getProfileInfoResponse.getModel().getSetting().getStepGoal()) : 0);
                                User.getCurrentUser(BaseActivity.getActivity()).setDistanceGoal(getProfileInfoResponse.getModel().getSetting().getDistanceGoal() != null && !getProfileInfoResponse.getModel().getSetting().getDistanceGoal().equals("null") ? Integer.parseInt(getProfileInfoResponse.getModel().getSetting().getDistanceGoal()) : 0);
                                User.getCurrentUser(BaseActivity.getActivity()).setCalorieGoal(getProfileInfoResponse.getModel().getSetting().getCalorieGoal() != null && !getProfileInfoResponse.getModel().getSetting().getCalorieGoal().equals("null") ? Integer.parseInt(getProfileInfoResponse.getModel().getSetting().getCalorieGoal()) : 0);
                                User.getCurrentUser(BaseActivity.getActivity()).setSleepGoal(getProfileInfoResponse.getModel().getSetting().getSleepGoal() != null && !getProfileInfoResponse.getModel().getSetting().getSleepGoal().equals("null") ? Integer.parseInt(getProfileInfoResponse.getModel().getSetting().getSleepGoal()) : 0);
                                User.getCurrentUser(BaseActivity.getActivity()).setWeightGoal(getProfileInfoResponse.getModel().getSetting().getWeightGoal() != null && !getProfileInfoResponse.getModel().getSetting().getWeightGoal().equals("null") ? (int) Float.parseFloat(getProfileInfoResponse.getModel().getSetting().getWeightGoal()) : 0.0F);


                                User.getCurrentUser(BaseActivity.getActivity()).setHeight(Integer.parseInt(getProfileInfoResponse.getModel().getProfile().getHeight()!=null?getProfileInfoResponse.getModel().getProfile().getHeight():"0"));
                                User.getCurrentUser(BaseActivity.getActivity()).setWeight(Float.parseFloat(getProfileInfoResponse.getModel().getProfile().getWeight()!=null?getProfileInfoResponse.getModel().getProfile().getWeight():"0"));
                                User.getCurrentUser(BaseActivity.getActivity()).setMsisdn(getProfileInfoResponse.getModel().getProfile().getMobile());

                                img_splash_logo.clearAnimation();
                                progessSplash.animateProgress(1.0F);
                                startNextFragmentHandler = new Handler();
                                // Same 2500 ms delayed post as the dashboard path, with the setup
                                // runnable recorded as pending.
                                startNextFragmentHandler.postDelayed(nextFragmentRunnable = startSetupFragmentRunnable,
                                        2500L);
                            }
						}

						@Override
						public void onFailure(String json)
						{
							showDialogById(GENERIC_ERROR_DIALOG_ID);
						}
					});
				}
			}

			@Override
			public void onFailure(String json)
			{
				showDialogById(GENERIC_ERROR_DIALOG_ID);
			}
		});
	}

	/**
	 * Creates a profile by posting the device's ANDROID_ID, the active app name and the bundled
	 * profileimage_back picture as a JPEG; when the response carries neither an error code nor an
	 * error message it reloads the profile on the UI thread, fills the User and schedules the
	 * setup screen.
	 */
	private void setProfileDataServiceCall()
	{
		SetProfileInfoRequest request = new SetProfileInfoRequest();
		MimeTypeMap mime = MimeTypeMap.getSingleton();
		// The MIME type comes from the platform's extension table for "jpg", matching the JPEG
		// that persistImage writes.
		String ext = "jpg";
		String mime_type = mime.getMimeTypeFromExtension(ext);
		// persistImage returns the File even when writing failed, so the attach below can meet a
		// missing or partial file.
		final File file = persistImage();
		RequestParams params = new RequestParams();
		// Settings.Secure.ANDROID_ID is the per-device identifier sent with the new profile.
		params.put("device_id", Settings.Secure.getString(BaseActivity.getActivity().getContentResolver(), Settings.Secure.ANDROID_ID));
		params.put("activeAppName", Constants.ACTIVE_APP_NAME_VALUE);

        // If the photo cannot be attached the stack trace is printed and execution continues, so
        // makeRequest still sends the other params.
        try {
            params.put("photo", file, mime_type);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

		serviceApi.makeRequest(request, SetProfileInfoResponse.class ,params);

        request.setTFitResponseCallback(new TFitServiceCallback()
        {
            @Override
            public void onSuccess(Object response) {
                SetProfileInfoResponse setProfileInfoResponse = (SetProfileInfoResponse) response;
                // Success means both error code and error message are null. Otherwise the generic
                // error dialog is shown.
                if(setProfileInfoResponse.getErrorCode() == null && setProfileInfoResponse.getErrorMsg() == null){
                    // The follow-up profile request is issued from the UI thread once creation has
                    // succeeded.
                    BaseActivity.getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // Same parsing and goal defaults as the completed-setup branch; only
                            // the destination differs, since this path ends at setup.
                            final GetProfileDataRequest request = new GetProfileDataRequest();
                            serviceApi.makeRequest(request, GetProfileDataResponse.class, TFitServiceAPI.MethodTypeEnum.GET);
                            request.setTFitResponseCallback(new TFitServiceCallback()
                            {
                                @Override
                                public void onSuccess(Object response)
                                {
                                    GetProfileDataResponse getProfileInfoResponse = (GetProfileDataResponse) response;
                                    if (getProfileInfoResponse.getSuccessMsg() != null && getProfileInfoResponse.getSuccessMsg().equals("OK"))
                                    {
                                        // set the profile info into global values.
                                        User.getCurrentUser(BaseActivity.getActivity()).setUsername(getProfileInfoResponse.getModel().getProfile().getNickname());
                                        User.getCurrentUser(BaseActivity.getActivity()).setName(getProfileInfoResponse.getModel().getProfile().getName());
                                        User.getCurrentUser(BaseActivity.getActivity()).setSurname(getProfileInfoResponse.getModel().getProfile().getLastName());
                                        User.getCurrentUser(BaseActivity.getActivity()).setPhotoUrl(getProfileInfoResponse.getModel().getProfile().getPhotoUrl());
                                        User.getCurrentUser(BaseActivity.getActivity()).setAlarm_at(getProfileInfoResponse.getModel().getSetting().getAlarmAt());
                                        User.getCurrentUser(BaseActivity.getActivity()).setWakeup_at(getProfileInfoResponse.getModel().getSetting().getWakeupAt());
                                        User.getCurrentUser(BaseActivity.getActivity()).setSleep_at(getProfileInfoResponse.getModel().getSetting().getSleepAt());

                                        User.getCurrentUser(BaseActivity.getActivity()).setStepGoal(getProfileInfoResponse.getModel().getSetting().getStepGoal() != null && !getProfileInfoResponse.getModel().getSetting().getStepGoal().equals("null") ? Integer.parseInt(getProfileInfoResponse.getModel().getSetting().getStepGoal()) : 0);
                                        User.getCurrentUser(BaseActivity.getActivity()).setDistanceGoal(getProfileInfoResponse.getModel().getSetting().getDistanceGoal() != null && !getProfileInfoResponse.getModel().getSetting().getDistanceGoal().equals("null") ? Integer.parseInt(getProfileInfoResponse.getModel().getSetting().getDistanceGoal()) : 0);
                                        User.getCurrentUser(BaseActivity.getActivity()).setCalorieGoal(getProfileInfoResponse.getModel().getSetting().getCalorieGoal() != null && !getProfileInfoResponse.getModel().getSetting().getCalorieGoal().equals("null") ? Integer.parseInt(getProfileInfoResponse.getModel().getSetting().getCalorieGoal()) : 0);
                                        User.getCurrentUser(BaseActivity.getActivity()).setSleepGoal(getProfileInfoResponse.getModel().getSetting().getSleepGoal() != null && !getProfileInfoResponse.getModel().getSetting().getSleepGoal().equals("null") ? Integer.parseInt(getProfileInfoResponse.getModel().getSetting().getSleepGoal()) : 0);
                                        User.getCurrentUser(BaseActivity.getActivity()).setWeightGoal(getProfileInfoResponse.getModel().getSetting().getWeightGoal() != null && !getProfileInfoResponse.getModel().getSetting().getWeightGoal().equals("null") ? (int) Float.parseFloat(getProfileInfoResponse.getModel().getSetting().getWeightGoal()) : 0.0F);


                                        User.getCurrentUser(BaseActivity.getActivity()).setHeight(Integer.parseInt(getProfileInfoResponse.getModel().getProfile().getHeight()!=null?getProfileInfoResponse.getModel().getProfile().getHeight():"0"));
                                        User.getCurrentUser(BaseActivity.getActivity()).setWeight(Float.parseFloat(getProfileInfoResponse.getModel().getProfile().getWeight()!=null?getProfileInfoResponse.getModel().getProfile().getWeight():"0"));
                                        User.getCurrentUser(BaseActivity.getActivity()).setMsisdn(getProfileInfoResponse.getModel().getProfile().getMobile());

                                        img_splash_logo.clearAnimation();
                                        progessSplash.animateProgress(1.0F);
                                        startNextFragmentHandler = new Handler();
                                        // Records and posts the setup runnable with the same 2500
                                        // ms delay, replacing the handler first as the other paths
                                        // do.
                                        startNextFragmentHandler.postDelayed(nextFragmentRunnable = startSetupFragmentRunnable,
                                                2500L);
                                    }
                                    else
                                    {
                                        showDialogById(GENERIC_ERROR_DIALOG_ID);
                                    }

                                }

                                @Override
                                public void onFailure(String json)
                                {
                                    showDialogById(GENERIC_ERROR_DIALOG_ID);
                                }
                            });

                        }
                    });
                }
                else {
                    showDialogById(GENERIC_ERROR_DIALOG_ID);
                }

            }

            @Override
            public void onFailure(String json) {
                showDialogById(GENERIC_ERROR_DIALOG_ID);

            }
        });
	}

	/**
	 * onStartFragment and all three login helpers call this step; only a success message of "OK"
	 * moves on to getMsisdnServiceCall, and anything else or a failure shows the error dialog.
	 */
	private void getSessionServiceCall(String authToken)
	{
		GetSessionRequest getSessionRequest = new GetSessionRequest();
		// The token is handed to makeRequest directly instead of being set on the request object.
		serviceApi.makeRequest(getSessionRequest, GetSessionResponse.class, authToken);
		getSessionRequest.setTFitResponseCallback(new TFitServiceCallback()
		{
			@Override
			public void onSuccess(Object response)
			{
				GetSessionResponse sessionResponse = (GetSessionResponse) response;
				if (sessionResponse.getSuccessMsg() != null && sessionResponse.getSuccessMsg().equals("OK"))
				{
					getMsisdnServiceCall();
				}
				else
				{
					showDialogById(GENERIC_ERROR_DIALOG_ID);
				}
			}

			@Override
			public void onFailure(String json)
			{
					showDialogById(GENERIC_ERROR_DIALOG_ID);
			}
		});

	}

	/**
	 * Tags CurioClient with the User's msisdn, then opens the dashboard as a root fragment.
	 * Created once per fragment, so the removeCallbacks calls in onPause and onDestroyView match
	 * this exact object.
	 */
	Runnable startDashboardFragmentRunnable = new Runnable()
	{

		@Override
		public void run()
		{
			// Open dashboard.
			CurioClient.getInstance(BaseActivity.getActivity()).setCustomId(User.getCurrentUser(BaseActivity.getActivity()).getMsisdn());
			DashboardFragment dashboardFragment = new DashboardFragment();
			BaseActivity.getActivity().startFragment(dashboardFragment, FRAGMENT_LEVEL.ROOT);

		}
	};

	/**
	 * Applies the same CurioClient tagging, then opens setup as a child fragment.
	 */
	Runnable startSetupFragmentRunnable = new Runnable()
	{
		@Override
		public void run()
		{
            CurioClient.getInstance(BaseActivity.getActivity()).setCustomId(User.getCurrentUser(BaseActivity.getActivity()).getMsisdn());
			SetupFragment setupFragment = new SetupFragment();
			Bundle b = new Bundle();
			// SetupFragment receives completedEventCount 1 in its arguments.
			b.putInt("completedEventCount", 1);
			setupFragment.setArguments(b);
			BaseActivity.getActivity().startFragment(setupFragment, FRAGMENT_LEVEL.CHILD);

		}
	};

	/**
	 * Downloads fit settings and passes an "OK" response to settingsHelper.saveSettings; any other
	 * message or a failure shows the error dialog.
	 */
	private void saveSetting()
	{
		FitSettingsRequest request = new FitSettingsRequest();
		serviceApi.makeRequest(request, FitSettingsResponse.class, TFitServiceAPI.MethodTypeEnum.GET);
		request.setTFitResponseCallback(new TFitServiceCallback()
		{
			@Override
			public void onSuccess(Object response)
			{
				FitSettingsResponse fitResponse = (FitSettingsResponse) response;
				if (fitResponse.getSuccessMsg() != null && fitResponse.getSuccessMsg().equals("OK"))
				{
					settingsHelper.saveSettings(fitResponse);
				}
				else
				{
					showDialogById(GENERIC_ERROR_DIALOG_ID);
				}
			}

			@Override
			public void onFailure(String json)
			{
				showDialogById(GENERIC_ERROR_DIALOG_ID);
			}
		});
	}

	/**
	 * Returns a BitmapDrawable's own bitmap; any other drawable is drawn onto a new ARGB_8888
	 * bitmap at its intrinsic size, so it needs a positive intrinsic width and height, because
	 * drawables without one report -1, which createBitmap rejects.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable)
	{
		Bitmap bitmap;

		if (drawable instanceof BitmapDrawable)
		{
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		}
		else
		{
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			// Bounds must be set before draw; spanning the whole canvas makes the drawable fill
			// the bitmap.
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
		}

		return bitmap;
	}

	/**
	 * Draws R.drawable.profileimage_back to tfitprofilephoto.jpg in the app's files directory,
	 * replacing the file written by any earlier call.
	 */
	private static File persistImage()
	{

		File filesDir = BaseActivity.getActivity().getFilesDir();
		File imageFile = new File(filesDir, "tfitprofilephoto" + ".jpg");

		OutputStream os;
		try
		{
			os = new FileOutputStream(imageFile);
			Bitmap bmp = drawableToBitmap(BaseActivity.getActivity().getResources().getDrawable(R.drawable.profileimage_back));
			// Quality 100 is the highest JPEG setting; compress writes straight into the open
			// stream, which is then flushed and closed.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, os);

			os.flush();
			os.close();
		}
		catch (Exception e)
		{
			// Failures are only logged and the File is still returned, so callers get a path that
			// may be empty, partial or absent.
			Log.e("Error writing bitmap", e != null && e.getMessage() != null ? e.getMessage() : "NULL");
		}
		return imageFile;
	}

	@Override
	public void onPause()
	{
		// Pending navigation is held while the fragment is paused, so the delayed dashboard or
		// setup screen does not open after the user has left; onResume posts it again.
		super.onPause();
		removeNextFragmentCallbacks();

	}

	/**
	 * Re-posts with a fresh 2500 ms delay, not the time left: paused 2 s into the wait, the next
	 * screen opens 2.5 s after resume.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		if (nextFragmentRunnable != null)
		{
			startNextFragmentHandler.postDelayed(nextFragmentRunnable, 2500L);
		}
	}

	/**
	 * Removes pending navigation before the view goes away, then resets ButterKnife, which nulls
	 * the view fields. Finally it cancels the captured request on a new thread that only logs the
	 * outcome, and returns without waiting for that thread.
	 */
	@Override
	public void onDestroyView()
	{
		removeNextFragmentCallbacks();
		super.onDestroyView();
		ButterKnife.reset(this);

		Thread thread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					if (null != requestHandle)
					{
						// cancel(true) permits interrupting a request already in progress; its
						// boolean result only chooses which message is logged.
						boolean ret = requestHandle.cancel(true);
						if (ret)
						{
							Log.e("Request Cancel Success", "");
						}
						else
						{
							Log.e("Request Cancel Failure", "");
						}
					}
				}
				catch (Exception ex)
				{
					Log.e("Request Cancel Exception", (ex != null && ex.getMessage() != null) ? ex.getMessage() : "NULL");
				}
			}
		});

		thread.start();

	}

	/**
	 * Removes both runnables, whichever is pending. startNextFragmentHandler is assigned only in
	 * onStartFragment and when a navigation is posted, so this relies on onStartFragment having
	 * run first.
	 */
	private void removeNextFragmentCallbacks()
	{
		startNextFragmentHandler.removeCallbacks(startDashboardFragmentRunnable);
		startNextFragmentHandler.removeCallbacks(startSetupFragmentRunnable);
	}
}

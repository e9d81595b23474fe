/*
 * Shows a themed change-password screen and sends the old password, new password and captcha
 * answer to the login service. initViews colours each view from the shared LoginSDKSession, uses
 * the stored account to decide whether the phone-number field is shown, and wires the back,
 * captcha-refresh and submit buttons. Submitting checks the new password locally, shows a loading
 * popup and posts through LoginSDKRequestHelper, and the response code then picks a success,
 * captcha-retry or error popup. A captcha retry sets the session's captcha flag and swaps in a
 * fresh instance of this fragment, so the next initViews shows the captcha row.
 */
package com.sysabex.loginsdk.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sysabex.loginsdk.R;
import com.sysabex.loginsdk.activity.LoginSDKMainActivity;
import com.sysabex.loginsdk.helper.CommonFunctions;
import com.sysabex.loginsdk.helper.LoginSDKFontEdittext;
import com.sysabex.loginsdk.helper.LoginSDKFontTextView;
import com.sysabex.loginsdk.helper.LoginSDKRequestHelper;
import com.sysabex.loginsdk.pojo.LoginSDKSession;

import org.json.JSONObject;

/**
 * Relies on onAttach setting mActivity before onCreateView runs, because initViews and every
 * callback pass it to the helpers.
 */
public class ChangePasswordFragment extends BaseFragment {

	private Activity mActivity;
	private ImageView imageViewChangePassBack;
	private ImageView imageviewChangePasswordCaptcha;
	private LinearLayout linearChangePasswordCaptcha;
	private LinearLayout linearLayoutBaseChangePassword;
	private LinearLayout linearLayoutNormalLogin;
	private ImageView imageViewChangePassLogo;
	private LoginSDKFontEdittext editTextChangePassOld;
	private LoginSDKFontEdittext editTextChangePassNew;
	private LoginSDKFontEdittext editTextChangePassNewRe;
	private LoginSDKFontEdittext editTextChangePasswordCaptcha;
	private LoginSDKFontEdittext editTextChangePassMsisdn;
	private LoginSDKFontTextView buttonChangePassword;
	private ImageView imageviewChangePasswordCaptchaRefresh;
	private Dialog dialogLoader;
	private RelativeLayout relativeLayoutHeaderChangePass;
	private LoginSDKFontTextView textViewHeaderLogin;

	private View view;
	/**
	 * Stays empty unless a stored account exists and the session error code is not "1"; the submit
	 * handler uses its emptiness to decide whether a typed phone number is required.
	 */
	String encMsisdn = "";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for the helper calls and for the cast in the captcha-retry path, so the host must
		// be a LoginSDKMainActivity or that cast fails.
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated without a parent, so the container's layout params are not applied; the view is
		// stored in the field so initViews can look up its children.
		view = inflater.inflate(
				R.layout.login_sdk_change_password_fragment, null);
		// Must run after view is assigned, since every findViewById in initViews goes through that
		// field.
		initViews();

		return view;
	}

	private void initViews() {
		// Clears any error code left in the session before the account checks below read it.
		LoginSDKSession.getSession().setErrorCode(null);
		linearLayoutBaseChangePassword = (LinearLayout) view
				.findViewById(R.id.linearLayoutBaseChangePassword);
		linearLayoutBaseChangePassword.setBackgroundColor(LoginSDKSession
				.getSession().getPageBackgroundColor());
		relativeLayoutHeaderChangePass = (RelativeLayout) view
				.findViewById(R.id.relativeLayoutHeaderChangePass);
		relativeLayoutHeaderChangePass.setBackgroundColor(LoginSDKSession
				.getSession().getHeaderBackgroundColor());
		linearLayoutNormalLogin = (LinearLayout) view
				.findViewById(R.id.linearLayoutNormalLogin);
		linearLayoutNormalLogin.setBackgroundColor(LoginSDKSession.getSession()
				.getHeaderTextBackgroundColor());

		textViewHeaderLogin = (LoginSDKFontTextView) view
				.findViewById(R.id.textViewHeaderLogin);
		// A custom header title from the session takes priority; without one, the default string
		// resource is used.
		if (LoginSDKSession.getSession().getHeaderTitle() != null) {
			textViewHeaderLogin.setText(LoginSDKSession.getSession()
					.getHeaderTitle());
		} else {
			textViewHeaderLogin.setText(getString(R.string.lsdkchangePasswordHeader));
		}

		textViewHeaderLogin.setTextColor(LoginSDKSession.getSession()
				.getHeaderTextColor());
		linearChangePasswordCaptcha = (LinearLayout) view
				.findViewById(R.id.linearChangePasswordCaptcha);
		imageViewChangePassLogo = (ImageView) view
				.findViewById(R.id.imageViewChangePassLogo);
		imageViewChangePassLogo.setImageResource(LoginSDKSession.getSession()
				.getSysabexLogoDrawable());
		imageviewChangePasswordCaptcha = (ImageView) view
				.findViewById(R.id.imageviewChangePasswordCaptcha);

		// Boolean.TRUE.equals treats a null flag as false, so the captcha row stays hidden unless
		// the flag was set explicitly, for example by a code "4" or "5" response below.
		if (Boolean.TRUE
				.equals(LoginSDKSession.getSession().getShowCaptchaChangePass())) {
			linearChangePasswordCaptcha.setVisibility(View.VISIBLE);
			// Loads the first captcha straight into the image; the refresh button fetches a new
			// one into the same ImageView.
			LoginSDKRequestHelper.getCaptcha(mActivity,
					imageviewChangePasswordCaptcha);
			// The refresh button is looked up and wired only when the captcha row is made visible.
			imageviewChangePasswordCaptchaRefresh = (ImageView) view
					.findViewById(R.id.imageviewChangePasswordCaptchaRefresh);
			imageviewChangePasswordCaptchaRefresh
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							LoginSDKRequestHelper.getCaptcha(mActivity,
									imageviewChangePasswordCaptcha);
						}
					});
		}

		imageViewChangePassBack = (ImageView) view
				.findViewById(R.id.imageViewChangePassBack);
		imageViewChangePassBack.setImageResource(LoginSDKSession.getSession()
				.getBackButtonDrawable());
		imageViewChangePassBack
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Pops the fragment back stack, returning to the screen that added this
						// one.
						getFragmentManager().popBackStack();
					}
				});

		editTextChangePassMsisdn = (LoginSDKFontEdittext) view
				.findViewById(R.id.editTextChangePassMsisdn);

		editTextChangePassMsisdn.setBackgroundDrawable(LoginSDKSession
				.getSession().getInputBackgroundColorDrawable());
		editTextChangePassMsisdn.setHintTextColor(LoginSDKSession.getSession()
				.getHintTextColor());
		// Decides whether the user must type a phone number. The field is made visible when there
		// is no stored account, when the error code is "1" (prefilled with the masked number), or
		// when the account has no stored encMsisdn. Otherwise it is not made visible here, and
		// encMsisdn holds the stored value.
		if (LoginSDKSession.getSession().getAccount() != null) {
			if ("1".equals(LoginSDKSession.getSession().getErrorCode())) {
				editTextChangePassMsisdn.setVisibility(View.VISIBLE);
				editTextChangePassMsisdn.setText(LoginSDKSession.getSession()
						.getAccountManager()
						.getUserData(LoginSDKSession.getSession().getAccount(),
								"maskedMsisdn"));
			} else {
				encMsisdn = LoginSDKSession
						.getSession()
						.getAccountManager()
						.getUserData(LoginSDKSession.getSession().getAccount(),
								"encMsisdn");
				if (TextUtils.isEmpty(encMsisdn)) {
					editTextChangePassMsisdn.setVisibility(View.VISIBLE);
				}
			}
		} else {
			editTextChangePassMsisdn.setVisibility(View.VISIBLE);
		}

		// The repeat, new, old and captcha inputs all take the same session input background and
		// hint colour.
		editTextChangePassNewRe = (LoginSDKFontEdittext) view
				.findViewById(R.id.editTextChangePassNewRe);
		editTextChangePassNewRe.setBackgroundDrawable(LoginSDKSession
				.getSession().getInputBackgroundColorDrawable());
		editTextChangePassNewRe.setHintTextColor(LoginSDKSession.getSession()
				.getHintTextColor());
		editTextChangePassNew = (LoginSDKFontEdittext) view
				.findViewById(R.id.editTextChangePassNew);
		editTextChangePassNew.setBackgroundDrawable(LoginSDKSession
				.getSession().getInputBackgroundColorDrawable());
		editTextChangePassNew.setHintTextColor(LoginSDKSession.getSession()
				.getHintTextColor());
		editTextChangePassOld = (LoginSDKFontEdittext) view
				.findViewById(R.id.editTextChangePassOld);
		editTextChangePassOld.setBackgroundDrawable(LoginSDKSession
				.getSession().getInputBackgroundColorDrawable());
		editTextChangePassOld.setHintTextColor(LoginSDKSession.getSession()
				.getHintTextColor());
		editTextChangePasswordCaptcha = (LoginSDKFontEdittext) view
				.findViewById(R.id.editTextChangePasswordCaptcha);
		editTextChangePasswordCaptcha.setBackgroundDrawable(LoginSDKSession
				.getSession().getInputBackgroundColorDrawable());
		editTextChangePasswordCaptcha.setHintTextColor(LoginSDKSession
				.getSession().getHintTextColor());

		// The submit button uses the session's positive button drawable and text colour.
		buttonChangePassword = (LoginSDKFontTextView) view
				.findViewById(R.id.buttonChangePassword);
		buttonChangePassword.setBackgroundDrawable(LoginSDKSession.getSession()
				.getPositiveButtonDrawable());
		buttonChangePassword.setTextColor(LoginSDKSession.getSession()
				.getPositiveButtonTextColor());
		buttonChangePassword
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Local checks run before any request. A new password under 6 characters,
						// such as "abc12" with length 5, is rejected. "abc123" moves on to the
						// match check, which compares the repeat field exactly, including case and
						// spaces.
						if (editTextChangePassNew.getText().toString()
								.length() < 6) {
							CommonFunctions.showPopupOneButton(CommonFunctions.popupTypeInformation,
									getString(R.string.changePassword_newPassword),
									mActivity, null);
						} else if (!editTextChangePassNewRe.getText().toString()
								.equals(editTextChangePassNew.getText()
										.toString())) {
							CommonFunctions.showPopupOneButton(CommonFunctions.popupTypeInformation,
									getString(R.string.changePassword_passwordMatch),
									mActivity, null);
						} else {

							// The typed phone number picks the path. If it is empty, a stored
							// encMsisdn is needed. If it is filled, it is sent when there is no
							// stored encMsisdn.
							String msisdn = editTextChangePassMsisdn.getText()
									.toString();
							if (TextUtils.isEmpty(msisdn)) {
								// With neither a typed number nor a stored one, there is no user
								// to change the password for, so only the invalid user name popup
								// appears.
								if (TextUtils.isEmpty(encMsisdn)) {
									CommonFunctions.showPopupOneButton(
											CommonFunctions.popupTypeInformation,
											getString(R.string.changePassInvalidUserName),
											mActivity, null);
								} else {
									// The loader dialog is kept in the field so that either
									// listener can dismiss it when the request ends.
									dialogLoader = CommonFunctions.LoadingPopup(mActivity);
									// The msisdn argument here is the field text, which is empty
									// on this path.
									LoginSDKRequestHelper
											.postChangePassword(
													mActivity,
													msisdn,
													editTextChangePassOld
															.getText()
															.toString(),
													editTextChangePassNew
															.getText()
															.toString(),
													editTextChangePasswordCaptcha
															.getText()
															.toString(),
													new Response.Listener<JSONObject>() {
														@Override
														public void onResponse(
																JSONObject response) {
															// Dismissed first, so the spinner is gone before any
															// result popup appears.
															dialogLoader.dismiss();
															// A response with no code reads as "104". That
															// matches neither branch below, so it shows the
															// server's message, or an empty one if that is
															// missing too.
															String code = response
																	.optString(
																			"code",
																			"104");
															// "0" means success, and the session error code is
															// then cleared.
															if ("0".equals(code)) {
																CommonFunctions.showPopupOneButton(
																		CommonFunctions.popupTypePositive,
																		getString(R.string.changePassword_Success),
																		mActivity,
																		null);
																LoginSDKSession
																		.getSession()
																		.setErrorCode(
																				null);
															} else if ("4"
																	.equals(code)
																	|| "5".equals(code)) {
																// Codes "4" and "5" show the invalid captcha popup,
																// set the captcha flag, and replace this fragment in
																// R.id.container with a new instance, whose
																// initViews then sees the flag and loads a fresh
																// captcha. commitAllowingStateLoss lets the swap go
																// through even after the activity state has been
																// saved.
																LoginSDKSession
																		.getSession()
																		.setShowCaptchaChangePass(
																				Boolean.TRUE);
																CommonFunctions.showPopupOneButton(
																		CommonFunctions.popupTypeInformation,
																		getString(R.string.changePassInvalidCaptcha),
																		mActivity,
																		null);
																((LoginSDKMainActivity) mActivity)
																		.getSupportFragmentManager()
																		.beginTransaction()
																		.replace(
																				R.id.container,
																				new ChangePasswordFragment())
																		.commitAllowingStateLoss();
															} else {
																// Any other code shows the server's message after
																// passing it through fixEncoding.
																CommonFunctions.showPopupOneButton(
																		CommonFunctions.popupTypeError,
																		CommonFunctions
																				.fixEncoding(response
																						.optString(
																								"message",
																								"")),
																		mActivity,
																		null);
															}
														}
													},
													new Response.ErrorListener() {
														@Override
														public void onErrorResponse(
																VolleyError error) {
															// Network or HTTP failures arrive here instead of
															// onResponse. The loader is dismissed first so the
															// screen is usable again, then a generic failure
															// popup is shown.
															dialogLoader
																	.dismiss();
															// Network failures are printed, and the user gets
															// the error popup.
															System.out
																	.println(error);
															CommonFunctions.showPopupOneButton(CommonFunctions.popupTypeError,
																	getString(R.string.changePassServiceOnFailure),
																	mActivity, null);
														}
													});
								}

							} else if ((TextUtils.isEmpty(encMsisdn) && !TextUtils
									.isEmpty(msisdn))
									|| (TextUtils.isEmpty(msisdn) && TextUtils
											.isEmpty(encMsisdn))) {
								// Sends the typed number; the response handling matches the
								// empty-field path above.
								dialogLoader = CommonFunctions.LoadingPopup(mActivity);
								LoginSDKRequestHelper
										.postChangePassword(
												mActivity,
												msisdn,
												editTextChangePassOld.getText()
														.toString(),
												editTextChangePassNew.getText()
														.toString(),
												editTextChangePasswordCaptcha
														.getText().toString(),
												new Response.Listener<JSONObject>() {
													@Override
													public void onResponse(
															JSONObject response) {
														dialogLoader.dismiss();
														// The same "104" default applies, so a response
														// without a code falls through to the message popup.
														String code = response
																.optString(
																		"code",
																		"104");
														if ("0".equals(code)) {
															CommonFunctions.showPopupOneButton(
																	CommonFunctions.popupTypePositive,
																	getString(R.string.changePassword_Success),
																	mActivity,
																	null);
															LoginSDKSession
																	.getSession()
																	.setErrorCode(
																			null);
														} else if ("4"
																.equals(code)
																|| "5"
																		.equals(code)) {
															// Same captcha retry as above: the flag is set, and
															// the fresh fragment instance shows a new captcha on
															// the next attempt.
															LoginSDKSession
																	.getSession()
																	.setShowCaptchaChangePass(
																			Boolean.TRUE);
															CommonFunctions.showPopupOneButton(
																	CommonFunctions.popupTypeInformation,
																	getString(R.string.changePassInvalidCaptcha),
																	mActivity,
																	null);
															((LoginSDKMainActivity) mActivity)
																	.getSupportFragmentManager()
																	.beginTransaction()
																	.replace(
																			R.id.container,
																			new ChangePasswordFragment())
																	.commitAllowingStateLoss();
														} else {
															CommonFunctions.showPopupOneButton(
																	CommonFunctions.popupTypeError,
																	CommonFunctions
																			.fixEncoding(response
																					.optString(
																							"message",
																							"")),
																	mActivity,
																	null);
														}
													}
												},
												new Response.ErrorListener() {
													@Override
													public void onErrorResponse(
															VolleyError error) {
														// Same failure handling as the empty-field path: the
														// loader is dismissed, the error printed, and the
														// generic failure popup shown.
														dialogLoader.dismiss();
														System.out.println(error);
														CommonFunctions.showPopupOneButton(CommonFunctions.popupTypeError,
																getString(R.string.changePassServiceOnFailure),
																mActivity, null);
													}
												});
							}

						}
					}

				});

	}
}

/*
 * Builds a login screen inside its host activity, styles its views from values held by the
 * LoginSDKSession singleton, and reports the outcome through the activity result. onAttach keeps
 * the activity, and onCreateView inflates the layout and calls initViews, which looks up the views
 * and attaches every listener. A sign-in tap validates the number and password and posts them
 * through LoginSDKRequestHelper. On success it stores remember-me data and finishes the activity
 * with status "0" and a token. On failure it writes the error code and captcha flag into the
 * session and replaces itself with a fresh LoginFragment, whose initViews reads that state back to
 * pick a popup and show or hide the captcha row.
 */
package com.sysabex.loginsdk.fragment;

import android.accounts.Account;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.sysabex.loginsdk.R;
import com.sysabex.loginsdk.activity.LoginSDKMainActivity;
import com.sysabex.loginsdk.helper.CommonFunctions;
import com.sysabex.loginsdk.helper.LoginSDKFontCheckBox;
import com.sysabex.loginsdk.helper.LoginSDKFontEdittext;
import com.sysabex.loginsdk.helper.LoginSDKFontTextView;
import com.sysabex.loginsdk.helper.LoginSDKRequestHelper;
import com.sysabex.loginsdk.pojo.LoginSDKSession;

import org.json.JSONObject;

/**
 * View references are assigned once in initViews and read later by its listeners, so they are only
 * valid after onCreateView has run.
 */
public class LoginFragment extends BaseFragment {

	/**
	 * Set in onAttach and used by every listener for popups, setResult and finish; the
	 * fragment-swapping paths cast it to LoginSDKMainActivity, so the host must be that activity.
	 */
	private Activity mActivity;
	private View view;
	private LinearLayout linearLayoutBaseLogin;
	private RelativeLayout relativeLayoutHeaderLogin;
	private LinearLayout linearLayoutNormalLogin;
	private LoginSDKFontTextView textViewHeaderLogin;
	private LoginSDKFontEdittext msisdn;
	private LoginSDKFontEdittext password;
	private LoginSDKFontEdittext editTextCaptcha;
	private LoginSDKFontCheckBox checkBox;
	private LoginSDKFontTextView checkBoxHint;
	private LoginSDKFontTextView buttonNormalLoginSignIn;
	private LoginSDKFontTextView buttonNormalLoginForgotUser;
	private ImageView imageViewNormalLogin;
	private LinearLayout linearLoginPasswordCaptcha;
	private ImageView imageviewloginPasswordCaptcha;
	private ImageView imageviewloginPasswordCaptchaRefresh;
	private ImageView imageViewLoginExit;
	private LoginSDKFontTextView buttonFreeText;
	/**
	 * Created on each sign-in tap and dismissed in both the response and the error callback of
	 * that request.
	 */
	private Dialog dialogLoader;
	/**
	 * Kept as a field so the password-expired popup's click handler can dismiss the same dialog
	 * after it swaps in ChangePasswordFragment.
	 */
	private Dialog infoPopup;
	/**
	 * Read from the account's user data in initViews; when it is non-empty the take-password
	 * button replaces forgot-password, and that button's handler sends this value.
	 */
	private String encMsisdn;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initViews must run after this inflation, because every lookup in it goes through this
		// view.
		view = inflater.inflate(R.layout.login_sdk_fragment_main, null);
		initViews();
		return view;
	}

	/**initViews*/
	private void initViews() {
		linearLayoutBaseLogin = (LinearLayout) view.findViewById(R.id.linearLayoutBaseLogin);
		linearLayoutBaseLogin.setBackgroundColor(LoginSDKSession.getSession().getPageBackgroundColor());
		relativeLayoutHeaderLogin = (RelativeLayout) view.findViewById(R.id.relativeLayoutHeaderLogin);
		relativeLayoutHeaderLogin.setBackgroundColor(LoginSDKSession.getSession().getHeaderBackgroundColor());
		linearLayoutNormalLogin = (LinearLayout) view.findViewById(R.id.linearLayoutNormalLogin);
		linearLayoutNormalLogin.setBackgroundColor(LoginSDKSession.getSession().getHeaderTextBackgroundColor());
		textViewHeaderLogin = (LoginSDKFontTextView) view.findViewById(R.id.textViewHeaderLogin);
		// A null session title falls back to the lsdkloginHeader string resource; an empty but
		// non-null title is shown as empty.
		textViewHeaderLogin.setText(LoginSDKSession.getSession().getHeaderTitle()==null ? getString(R.string.lsdkloginHeader) : LoginSDKSession.getSession().getHeaderTitle());
		textViewHeaderLogin.setTextColor(LoginSDKSession.getSession().getHeaderTextColor());

		//show button free
		buttonFreeText = (LoginSDKFontTextView) view.findViewById(R.id.buttonFreeText);
		final String freeText=LoginSDKSession.getSession().getFreeText();
		// The free-text button appears only for a non-empty session value; null or empty hides it
		// with GONE, so it takes no layout space.
		if(!TextUtils.isEmpty(freeText)){
			buttonFreeText.setTextColor(LoginSDKSession.getSession().getNegativeButtonTextColor());
			buttonFreeText.setBackgroundDrawable(LoginSDKSession.getSession().getNegativeButtonDrawable());
			buttonFreeText.setText(freeText);
			buttonFreeText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// Uses the same status "0" as a successful sign-in, so the caller must read
					// "message" to tell a free-text tap from a login.
					bundle.putString("status", "0");
					bundle.putString("message", "freeTextButtonClicked");
					intent.putExtras(bundle);
					mActivity.setResult(Activity.RESULT_OK, intent);
					mActivity.finish();
				}
			});
		}else{
			buttonFreeText.setVisibility(View.GONE);
		}

		buttonNormalLoginSignIn = (LoginSDKFontTextView) view.findViewById(R.id.buttonNormalLoginSignIn);
		buttonNormalLoginSignIn.setTextColor(LoginSDKSession.getSession().getPositiveButtonTextColor());
		buttonNormalLoginSignIn.setBackgroundDrawable(LoginSDKSession.getSession().getPositiveButtonDrawable());
		msisdn = (LoginSDKFontEdittext) view.findViewById(R.id.editTextNormalLoginMsisdn);
		msisdn.setHintTextColor(LoginSDKSession.getSession().getHintTextColor());
		msisdn.setBackgroundDrawable(LoginSDKSession.getSession().getInputBackgroundColorDrawable());
		// The error code is written by a failed sign-in in the previous instance of this fragment.
		// "1" shows a popup whose button opens ChangePasswordFragment on the back stack; "2", "4"
		// and "5" each show an information popup with their own string; null or any other code
		// shows nothing.
		if ("1".equals(LoginSDKSession.getSession().getErrorCode())){
			infoPopup = CommonFunctions.showPopupOneButton(CommonFunctions.popupTypeInformation, getString(R.string.loginPasswordExpired),mActivity, new OnClickListener() {
				@Override
				public void onClick(View v) {
					((LoginSDKMainActivity)mActivity).getSupportFragmentManager().
					beginTransaction().replace(R.id.container, new ChangePasswordFragment()).addToBackStack(null).
					commit();
					// Dismissed after the transaction is committed, from inside the popup's own
					// click handler.
					infoPopup.dismiss();
				}
			});
		}else if ("2".equals(LoginSDKSession.getSession().getErrorCode())){
			CommonFunctions.showPopupOneButton(CommonFunctions.popupTypeInformation, getString(R.string.loginInvalidCredentials),mActivity, null);
		}else if ("4".equals(LoginSDKSession.getSession().getErrorCode())){
			CommonFunctions.showPopupOneButton(CommonFunctions.popupTypeInformation, getString(R.string.loginCaptchaRequired),mActivity, null);
		}else if ("5".equals(LoginSDKSession.getSession().getErrorCode())){
			CommonFunctions.showPopupOneButton(CommonFunctions.popupTypeInformation, getString(R.string.loginInvalidCaptcha),mActivity, null);
		}

		//set Stored Msisdn to EditText and add button Forgot User id
		Account account = LoginSDKSession.getSession().getAccount();
		// With a stored account that has a masked number, the number is shown read-only and the
		// forgot-user button is revealed; without one the field stays editable and that button
		// keeps its layout visibility.
		if(account!=null){
			String maskedMsisdnFromAccMngr = LoginSDKSession.getSession().getAccountManager().getUserData(account, "maskedMsisdn");
			if(!TextUtils.isEmpty(maskedMsisdnFromAccMngr)){
				msisdn.setText(maskedMsisdnFromAccMngr);
				msisdn.setEnabled(false);
				buttonNormalLoginForgotUser = (LoginSDKFontTextView) view.findViewById(R.id.buttonNormalLoginForgotUser);
				buttonNormalLoginForgotUser.setTextColor(LoginSDKSession.getSession().getNegativeButtonTextColor());
				buttonNormalLoginForgotUser.setBackgroundDrawable(LoginSDKSession.getSession().getNegativeButtonDrawable());
				buttonNormalLoginForgotUser.setVisibility(View.VISIBLE);
				buttonNormalLoginForgotUser.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clears the stored account parameters and app data, then replaces this
						// fragment with a new one without a back-stack entry, so initViews runs
						// again against the cleared state.
						CommonFunctions.deleteAccountParams();
						LoginSDKSession.getSession().clearAppSpecificData();
						((LoginSDKMainActivity)mActivity).getSupportFragmentManager().
						beginTransaction().replace(R.id.container, new LoginFragment()).commit();
					}
				});
			}
		}

		password = (LoginSDKFontEdittext) view.findViewById(R.id.editTextNormalLoginPassword);
		password.setBackgroundDrawable(LoginSDKSession.getSession().getInputBackgroundColorDrawable());
		password.setHintTextColor(LoginSDKSession.getSession().getHintTextColor());

		editTextCaptcha = (LoginSDKFontEdittext) view.findViewById(R.id.editTextCaptcha);
		editTextCaptcha.setBackgroundDrawable(LoginSDKSession.getSession().getInputBackgroundColorDrawable());
		editTextCaptcha.setHintTextColor(LoginSDKSession.getSession().getHintTextColor());

		checkBox = (LoginSDKFontCheckBox) view.findViewById(R.id.checkBoxNormalLoginRememberMe);
		checkBox.setTextColor(LoginSDKSession.getSession().getPageTextColor());

		//set checkbox according to rememberme checked or not
		if(Boolean.TRUE.equals(LoginSDKSession.getSession().getIsRememberMeChecked())){
			checkBox.setChecked(true);
		}

		// Registered after the initial setChecked, so it reacts only to later changes: checking
		// shows the session's checked drawable, unchecking shows lsdk_icon_checkbox_normal.
		checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					checkBox.setButtonDrawable(getResources().getDrawable(LoginSDKSession.getSession().getCheckedCheckBoxButtonDrawable()));
				}else{
					checkBox.setButtonDrawable(getResources().getDrawable(R.drawable.lsdk_icon_checkbox_normal));
				}
			}
		});

		//get remember me hint button
		checkBoxHint = (LoginSDKFontTextView) view.findViewById(R.id.checkBoxNormalLoginRememberMeHint);
		// The label comes from the session's properties map under a fixed key and is cast to
		// CharSequence; the click popup below reads a second key the same way.
		checkBoxHint.setText((CharSequence) LoginSDKSession.getSession().getProperties().get("loginpage.remeberme.text"));
		checkBoxHint.setTextColor(LoginSDKSession.getSession().getPageTextColor());
		checkBoxHint.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonFunctions.showPopupOneButton(
						CommonFunctions.popupTypeInformation,
						(String) LoginSDKSession.getSession().getProperties().get("loginpage.remeberme.hint"),
						mActivity,
						null
						);
			}
		});

		//sysabex Logo
		imageViewNormalLogin = (ImageView) view.findViewById(R.id.imageViewNormalLogin);
		imageViewNormalLogin.setImageResource(LoginSDKSession.getSession().getSysabexLogoDrawable());

		//exit button
		imageViewLoginExit = (ImageView) view.findViewById(R.id.imageViewLoginExit);
		imageViewLoginExit.setImageResource(LoginSDKSession.getSession().getExitButtonDrawable());
		imageViewLoginExit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Exit reports RESULT_OK with status "0" and message "Service Login Exited", not a
				// cancelled result.
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("status", "0");
				bundle.putString("message", "Service Login Exited");
				intent.putExtras(bundle);
				mActivity.setResult(Activity.RESULT_OK, intent);
				mActivity.finish();
			}
		});

		//captcha
		linearLoginPasswordCaptcha = (LinearLayout) view.findViewById(R.id.linearLloginPasswordCaptcha);
		imageviewloginPasswordCaptcha = (ImageView) view.findViewById(R.id.imageviewloginPasswordCaptcha);
		// The captcha row is shown only when the session flag is TRUE. It is set by the
		// showCaptcha field of a failed sign-in response and cleared on success. The image is
		// fetched at once and fetched again on each refresh tap.
		if(Boolean.TRUE.equals(LoginSDKSession.getSession().getShowCaptcha())){
			linearLoginPasswordCaptcha.setVisibility(View.VISIBLE);
			LoginSDKRequestHelper.getCaptcha(mActivity,imageviewloginPasswordCaptcha);

			//captcha refresh
			imageviewloginPasswordCaptchaRefresh = (ImageView) view.findViewById(R.id.imageviewloginPasswordCaptchaRefresh);
			imageviewloginPasswordCaptchaRefresh.setImageResource(LoginSDKSession.getSession().getCaptchaButtonDrawable());
			imageviewloginPasswordCaptchaRefresh.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					LoginSDKRequestHelper.getCaptcha(mActivity,imageviewloginPasswordCaptcha);
				}
			});
		}

		buttonNormalLoginSignIn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String msisdntext=msisdn.getText().toString();
				// Accepts only 10 or 11 characters; anything else shows the username error popup.
				if(!TextUtils.isEmpty(msisdntext) && msisdntext.length()>=10 && msisdntext.length()<=11){
					// The password must be at least 6 characters, else the password error popup is
					// shown and no request is made.
					if(!TextUtils.isEmpty(password.getText().toString()) && password.getText().toString().length()>=6){
						// An 11-character entry keeps its last 10 characters, for example
						// "01234567890" becomes "1234567890"; a 10-character entry is sent
						// unchanged.
						if(msisdntext.length()>10) msisdntext = msisdntext.substring(msisdntext.length()-10,msisdntext.length());
						dialogLoader = CommonFunctions.LoadingPopup(mActivity);
						// The captcha text is always sent, even when the captcha row is hidden, in
						// which case it is whatever the field holds.
						LoginSDKRequestHelper.postServiceLogin(mActivity.getApplicationContext(), LoginSDKSession.getSession().getAppId(), msisdntext, password.getText().toString(), checkBox.isChecked(), editTextCaptcha.getText().toString(), new Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject response){
								dialogLoader.dismiss();
								// The session id is taken only from the first response that
								// arrives while none is set; the null default leaves it null when
								// the key is missing.
								if(LoginSDKSession.getSession().getSessionId()==null){
									LoginSDKSession.getSession().setSessionId(response.optString("sessionId",null));
								}
								Bundle bundle = new Bundle();
								Intent intent = new Intent();
								// A response without "code" defaults to "104", which is not "0",
								// so it takes the failure path.
								String errorCode = response.optString("code", "104");
								String errorMessage = response.optString("message", "");
								if ("0".equals(errorCode)){
									//user successfully authenticated
									if(checkBox.isChecked()){
										//if true store the account params and set rememberme mode based on whether rememberme key is already exist or not
										String rememberMeToken = response.optString("rememberMeToken");
										try{
											// This must be read before setNewRememberMeParams
											// below overwrites the stored token. A token already
											// on the account makes this a "rememberMeLogin", and
											// no token, or no account yet, makes it a "normalLogin".
											String remembertokenfromaccount = LoginSDKSession.getSession().getAccount() == null ? null : LoginSDKSession.getSession().getAccountManager().getUserData(LoginSDKSession.getSession().getAccount(), "rememberMeToken");
											if(TextUtils.isEmpty(remembertokenfromaccount)){
												bundle.putString("loginType", "normalLogin");
											}else{
												bundle.putString("loginType", "rememberMeLogin");
											}
										}catch(Exception e){
											// Any exception while reading the stored token is
											// reported as a "rememberMeLogin".
											bundle.putString("loginType", "rememberMeLogin");
										}
										CommonFunctions.setNewRememberMeParams(
												rememberMeToken,
												response.optString("clientSecret",""),
												response.optString("maskedMsisdn",""),
												response.optString("encryptedMsisdn","")
												);
										// With remember-me on, the caller receives the remember-me
										// token as authToken; the response's authToken field is
										// not read on this path.
										bundle.putString("authToken", rememberMeToken);
										Log.i("LoginSDKMainActivity ", "ServiceLogin Success");
									}else{
										//if false only set token on result
										String authToken = response.optString("authToken","");
										bundle.putString("authToken", authToken);
										bundle.putString("loginType", "normalLogin");
										Log.i("LoginSDKMainActivity ", "ServiceLogin Success");
									}
									// Clearing the error code and captcha flag means the next
									// LoginFragment shown in this session starts with no popup and
									// no captcha row.
									LoginSDKSession.getSession().setErrorCode(null);
									LoginSDKSession.getSession().setShowCaptcha(false);
									bundle.putString("status", "0");
									bundle.putString("message", "ServiceLogin Success");
									intent.putExtras(bundle);
									mActivity.setResult(Activity.RESULT_OK, intent);
									mActivity.finish();
								}else{
									// The captcha flag defaults to false, so a failure response
									// without showCaptcha hides the captcha row on the next
									// screen.
									boolean isCaptchaShowable = response.optBoolean("showCaptcha",false);
									LoginSDKSession.getSession().setShowCaptcha(isCaptchaShowable);
									LoginSDKSession.getSession().setErrorMessage(errorMessage);
									// This code is read by the replacement fragment's initViews to
									// choose the popup, so it must be set before the replace
									// below.
									LoginSDKSession.getSession().setErrorCode(errorCode);
									((LoginSDKMainActivity)mActivity).getSupportFragmentManager().
									beginTransaction().replace(R.id.container, new LoginFragment()).commitAllowingStateLoss();
								}
							}
						}, new ErrorListener(){
							@Override
							public void onErrorResponse(VolleyError error) {
								// Network errors only dismiss the loader and show the failure
								// popup; session state and the current fragment stay as they were.
								dialogLoader.dismiss();
								System.out.println(error);
								CommonFunctions.showPopupOneButton(CommonFunctions.popupTypeError, getString(R.string.changePassServiceOnFailure), mActivity, null);
							}
						});
					}else{
						CommonFunctions.showPopupOneButton(CommonFunctions.popupTypeError, getString(R.string.lsdkLoginCheckPass), mActivity, null);
					}
				}else{
					CommonFunctions.showPopupOneButton(CommonFunctions.popupTypeError, getString(R.string.lsdkLoginCheckUsername), mActivity, null);
				}
			}
		});

		//forgot password button and logics
		LoginSDKFontTextView buttonForgotPassword = (LoginSDKFontTextView) view.findViewById(R.id.buttonForgotPassword);
		buttonForgotPassword.setTextColor(LoginSDKSession.getSession().getPageTextColor());
		//change password button and logics
		LoginSDKFontTextView buttonChangePassword = (LoginSDKFontTextView) view.findViewById(R.id.buttonChangePassword);
		buttonChangePassword.setTextColor(LoginSDKSession.getSession().getPageTextColor());
		//take password button and logics
		LoginSDKFontTextView buttonTakePassword = (LoginSDKFontTextView) view.findViewById(R.id.buttonTakePassword);
		buttonTakePassword.setTextColor(LoginSDKSession.getSession().getPageTextColor());

		if(account!=null){
			// If reading the user data throws, encMsisdn keeps its prior value, null for a new
			// fragment, and the take-password button is hidden.
			try{
				encMsisdn =LoginSDKSession.getSession().getAccountManager().getUserData(account, "encMsisdn");	
			}catch(Exception e){

			}
			// An empty encrypted number hides take-password and keeps forgot-password; a non-empty
			// one does the reverse.
			if(encMsisdn==null || encMsisdn.length()==0){
				buttonTakePassword.setVisibility(View.GONE);
			}else{
				buttonForgotPassword.setVisibility(View.GONE);
				buttonTakePassword.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(final View v) {
						LoginSDKRequestHelper.postTakePassword(mActivity, encMsisdn, new Listener<JSONObject>(){

							@Override
							public void onResponse(JSONObject response) {
								// A missing "code" defaults to "104" and shows the failure popup.
								String errorCode = response.optString("code", "104");
								if (!"0".equals(errorCode)){
									CommonFunctions.showPopupOneButton(CommonFunctions.popupTypeError, getString(R.string.changePassServiceOnFailure), mActivity, null);
								}else{
									// After a successful request the tapped view is disabled and
									// greyed out, so it cannot send again while this view exists.
									v.setClickable(false);
									v.setEnabled(false);
									((LoginSDKFontTextView)v).setTextColor(getResources().getColor(R.color.lsdk_black_trans));
									CommonFunctions.showPopupOneButton(CommonFunctions.popupTypeInformation, getString(R.string.changePassServiceOnSuccess), mActivity, null);
								}
							}
						}, new ErrorListener(){
							@Override
							public void onErrorResponse(VolleyError error) {
								System.out.println(error);
								CommonFunctions.showPopupOneButton(CommonFunctions.popupTypeError, getString(R.string.changePassServiceOnFailure), mActivity, null);
							}
						});
					}
				});
			}
		}else{
			// Without an account only forgot-password is offered.
			buttonTakePassword.setVisibility(View.GONE);
		}

		// The listener is attached even when the button was hidden above, so it takes effect only
		// where the button is visible.
		buttonForgotPassword.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null flag counts as false and goes straight to the SMS composer without the
				// dialog.
				Boolean showNonSysabexInfo=LoginSDKSession.getSession().getShowNonSysabexInfo();
				if(Boolean.TRUE.equals(showNonSysabexInfo)){
					// A full-screen dialog with a transparent window background and three buttons:
					// the first two open the SMS composer with the same body but different
					// recipients, and the third only closes the dialog.
					final Dialog dialog = new Dialog(mActivity);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.login_sdk_forgot_password_modal);
					dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
					dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
					LoginSDKFontTextView button1=(LoginSDKFontTextView) dialog.findViewById(R.id.button1);
					button1.setBackgroundDrawable(LoginSDKSession.getSession().getPositiveButtonDrawable());
					button1.setTextColor(LoginSDKSession.getSession().getPositiveButtonTextColor());
					LoginSDKFontTextView button2=(LoginSDKFontTextView) dialog.findViewById(R.id.button2);
					button2.setBackgroundDrawable(LoginSDKSession.getSession().getPositiveButtonDrawable());
					button2.setTextColor(LoginSDKSession.getSession().getPositiveButtonTextColor());
					LoginSDKFontTextView button3=(LoginSDKFontTextView) dialog.findViewById(R.id.button3);
					button3.setBackgroundDrawable(LoginSDKSession.getSession().getNegativeButtonDrawable());
					button3.setTextColor(LoginSDKSession.getSession().getNegativeButtonTextColor());
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
					dialog.show(); 
					// Looks up the same button1 view styled above in order to attach its handler
					// after show.
					LoginSDKFontTextView sysabexSubscriberButton=(LoginSDKFontTextView) dialog.findViewById(R.id.button1);
					sysabexSubscriberButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// ACTION_SENDTO with an smsto: URI opens a messaging app with
							// recipient and body filled in; the user still has to send the
							// message.
							Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
							smsIntent.setData(Uri.parse("smsto:"+Uri.encode("2222")));
							smsIntent.putExtra("sms_body","SIFRE");
							startActivity(smsIntent);
							dialog.dismiss();
						}
					});
					LoginSDKFontTextView nonturkcellSubscriberButton=(LoginSDKFontTextView) dialog.findViewById(R.id.button2);
					nonturkcellSubscriberButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
							smsIntent.setData(Uri.parse("smsto:"+Uri.encode("5550000000")));
							smsIntent.putExtra("sms_body","SIFRE");
							startActivity(smsIntent);
							dialog.dismiss();
						}
					});
					LoginSDKFontTextView dismissButton=(LoginSDKFontTextView) dialog.findViewById(R.id.button3);
					dismissButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				}else{
					// Same composer intent as the dialog's first button, opened directly.
					Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
					smsIntent.setData(Uri.parse("smsto:"+Uri.encode("2222")));
					smsIntent.putExtra("sms_body","SIFRE");
					startActivity(smsIntent);
				}
			}
		});

		// Pushed onto the back stack, so Back returns to this login screen.
		buttonChangePassword.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((LoginSDKMainActivity)mActivity).getSupportFragmentManager().beginTransaction().replace(R.id.container, new ChangePasswordFragment()).addToBackStack(null).commit();
			}
		});
	}
}

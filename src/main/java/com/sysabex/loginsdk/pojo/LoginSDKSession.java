/*
 * Keeps the SDK's shared state in one lazily created instance. It holds the environment name that
 * request URLs are built from, the session and device ids sent with every request, the account
 * used to look up a stored encrypted number, error details, and many look-and-feel settings with
 * plain getters and setters. Callers reach it through getSession, which creates the instance on
 * first use and returns the same one after that. clearAppSpecificData resets the per-login values
 * and leaves configuration and styling in place.
 */
package com.sysabex.loginsdk.pojo;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;

import java.util.HashMap;
import java.util.Map;

/**
 * The constructor is the implicit public one, so other instances can be created directly, but
 * getSession callers only ever see the one stored in sessionVariable.
 */
public class LoginSDKSession {

	/**
	 * This is null until the first getSession call. Nothing in this class sets it back to null, so
	 * once it is created the same instance is returned on every later call.
	 */
	private static LoginSDKSession sessionVariable;

    /**
     * Defaults to TEST, so requests built before setEnv is called are sent to the test host.
     */
    private String env = "TEST";

	public static LoginSDKSession getSession() {
		// The first call creates the instance with every field at its default: env is TEST,
		// properties is an empty map, object fields are null and int fields are 0.
		if (sessionVariable == null) {
			sessionVariable = new LoginSDKSession();
		}
		return sessionVariable;
	}

    /**
     * Works on sessionVariable rather than this, so calling it on a separately constructed
     * instance still clears the singleton. Calling it before getSession has ever run throws
     * NullPointerException.
     */
    public void clearAppSpecificData() {
        // Only these four fields are cleared. App id, env, account, unique id and all styling are
        // kept, and after this the request helper sends a null sessionId until setSessionId is
        // called again.
        sessionVariable.setErrorCode(null);
        sessionVariable.setErrorMessage(null);
        sessionVariable.setSessionId(null);
        sessionVariable.setAuthToken(null);
    }

    public String getEnv() {
        return env;
    }

    /**
     * Accepts any string, including null, without checking it. Any value other than PROD leads to
     * test URLs.
     */
    public void setEnv(String env) {
        this.env = env;
    }

    private String appId;
    /**
     * Cleared by clearAppSpecificData. The request helper takes auth tokens as method parameters
     * and does not read this field.
     */
    private String authToken;
    private String loginForce;
    private String dll;
    private String chainId;
    /**
     * The int settings from here on start at 0 and are not touched by clearAppSpecificData.
     */
    private int pageBackgroundColor;
    private int pageTextColor;
    private int headerBackgroundColor;
    private int headerTextBackgroundColor;
    private String headerTitle;
    private int headerTextColor;
    private GradientDrawable positiveButtonDrawable;
    private int positiveButtonTextColor;
    private GradientDrawable negativeButtonDrawable;
    private int negativeButtonTextColor;
    private GradientDrawable inputBackgroundColorDrawable;
    /**
     * The Boolean settings are wrapper objects that start as null, not false. Unboxing one into a
     * boolean before its setter has run throws NullPointerException.
     */
    private Boolean isRememberMeChecked;
    private Boolean showNonSysabexInfo;
    private Boolean showCaptcha;
    private Boolean showCaptchaChangePass;
    private String maskedMsisdn;
    private String errorMessage;
    /**
     * Cleared together with errorMessage by clearAppSpecificData.
     */
    private String errorCode;
    /**
     * Sent as sessionId in the body or query of every request the helper builds.
     */
    private String sessionId;
    /**
     * The helper calls getUserData on this manager with account to read the encMsisdn value, so
     * whenever account is set this must be set too.
     */
    private AccountManager accountManager;
    private Account account;
    private int exitButtonDrawable;
    private int backButtonDrawable;
    private int checkedCheckBoxButtonDrawable;
    private int sysabexLogoDrawable;
    private int captchaButtonDrawable;
    private Typeface typeface;
    /**
     * Sent as deviceUniqueId with every request, and kept by clearAppSpecificData across logins.
     */
    private String uniqueId;
    private String freeText;
    private String isDirectLogin;
    private Boolean skip3gRememberMeScreen;
    /**
     * Starts as an empty HashMap, so getProperties returns a usable map until setProperties
     * replaces it, possibly with null.
     */
    private Map<String, String> properties = new HashMap<>();
    private String hidePreloader;
    private int hintTextColor;


    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getLoginForce() {
        return loginForce;
    }

    public void setLoginForce(String loginForce) {
        this.loginForce = loginForce;
    }

    public String getDll() {
        return dll;
    }

    public void setDll(String dll) {
        this.dll = dll;
    }

    public String getChainId() {
        return chainId;
    }

    public void setChainId(String chainId) {
        this.chainId = chainId;
    }

    public int getPageBackgroundColor() {
        return pageBackgroundColor;
    }

    public void setPageBackgroundColor(int pageBackgroundColor) {
        this.pageBackgroundColor = pageBackgroundColor;
    }

    public int getPageTextColor() {
        return pageTextColor;
    }

    public void setPageTextColor(int pageTextColor) {
        this.pageTextColor = pageTextColor;
    }

    public int getHeaderBackgroundColor() {
        return headerBackgroundColor;
    }

    public void setHeaderBackgroundColor(int headerBackgroundColor) {
        this.headerBackgroundColor = headerBackgroundColor;
    }

    public int getHeaderTextBackgroundColor() {
        return headerTextBackgroundColor;
    }

    public void setHeaderTextBackgroundColor(int headerTextBackgroundColor) {
        this.headerTextBackgroundColor = headerTextBackgroundColor;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public int getHeaderTextColor() {
        return headerTextColor;
    }

    public void setHeaderTextColor(int headerTextColor) {
        this.headerTextColor = headerTextColor;
    }

    public GradientDrawable getPositiveButtonDrawable() {
        return positiveButtonDrawable;
    }

    public void setPositiveButtonDrawable(GradientDrawable positiveButtonDrawable) {
        this.positiveButtonDrawable = positiveButtonDrawable;
    }

    public int getPositiveButtonTextColor() {
        return positiveButtonTextColor;
    }

    public void setPositiveButtonTextColor(int positiveButtonTextColor) {
        this.positiveButtonTextColor = positiveButtonTextColor;
    }

    public GradientDrawable getNegativeButtonDrawable() {
        return negativeButtonDrawable;
    }

    public void setNegativeButtonDrawable(GradientDrawable negativeButtonDrawable) {
        this.negativeButtonDrawable = negativeButtonDrawable;
    }

    public int getNegativeButtonTextColor() {
        return negativeButtonTextColor;
    }

    public void setNegativeButtonTextColor(int negativeButtonTextColor) {
        this.negativeButtonTextColor = negativeButtonTextColor;
    }

    public GradientDrawable getInputBackgroundColorDrawable() {
        return inputBackgroundColorDrawable;
    }

    public void setInputBackgroundColorDrawable(GradientDrawable inputBackgroundColorDrawable) {
        this.inputBackgroundColorDrawable = inputBackgroundColorDrawable;
    }

    public Boolean getIsRememberMeChecked() {
        return isRememberMeChecked;
    }

    public void setIsRememberMeChecked(Boolean isRememberMeChecked) {
        this.isRememberMeChecked = isRememberMeChecked;
    }

    public Boolean getShowNonSysabexInfo() {
        return showNonSysabexInfo;
    }

    public void setShowNonSysabexInfo(Boolean showNonSysabexInfo) {
        this.showNonSysabexInfo = showNonSysabexInfo;
    }

    public Boolean getShowCaptcha() {
        return showCaptcha;
    }

    public void setShowCaptcha(Boolean showCaptcha) {
        this.showCaptcha = showCaptcha;
    }

    public Boolean getShowCaptchaChangePass() {
        return showCaptchaChangePass;
    }

    public void setShowCaptchaChangePass(Boolean showCaptchaChangePass) {
        this.showCaptchaChangePass = showCaptchaChangePass;
    }

    public String getMaskedMsisdn() {
        return maskedMsisdn;
    }

    public void setMaskedMsisdn(String maskedMsisdn) {
        this.maskedMsisdn = maskedMsisdn;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public AccountManager getAccountManager() {
        return accountManager;
    }

    public void setAccountManager(AccountManager accountManager) {
        this.accountManager = accountManager;
    }

    /**
     * In the masked-username login path, the helper checks this for null before it reads the
     * stored encrypted number.
     */
    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public int getExitButtonDrawable() {
        return exitButtonDrawable;
    }

    public void setExitButtonDrawable(int exitButtonDrawable) {
        this.exitButtonDrawable = exitButtonDrawable;
    }

    public int getBackButtonDrawable() {
        return backButtonDrawable;
    }

    public void setBackButtonDrawable(int backButtonDrawable) {
        this.backButtonDrawable = backButtonDrawable;
    }

    public int getCheckedCheckBoxButtonDrawable() {
        return checkedCheckBoxButtonDrawable;
    }

    public void setCheckedCheckBoxButtonDrawable(int checkedCheckBoxButtonDrawable) {
        this.checkedCheckBoxButtonDrawable = checkedCheckBoxButtonDrawable;
    }

    public int getSysabexLogoDrawable() {
        return sysabexLogoDrawable;
    }

    public void setSysabexLogoDrawable(int sysabexLogoDrawable) {
        this.sysabexLogoDrawable = sysabexLogoDrawable;
    }

    public int getCaptchaButtonDrawable() {
        return captchaButtonDrawable;
    }

    public void setCaptchaButtonDrawable(int captchaButtonDrawable) {
        this.captchaButtonDrawable = captchaButtonDrawable;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getFreeText() {
        return freeText;
    }

    public void setFreeText(String freeText) {
        this.freeText = freeText;
    }

    public String getIsDirectLogin() {
        return isDirectLogin;
    }

    public void setIsDirectLogin(String isDirectLogin) {
        this.isDirectLogin = isDirectLogin;
    }

    public Boolean getSkip3gRememberMeScreen() {
        return skip3gRememberMeScreen;
    }

    public void setSkip3gRememberMeScreen(Boolean skip3gRememberMeScreen) {
        this.skip3gRememberMeScreen = skip3gRememberMeScreen;
    }

    /**
     * Returns the live map, not a copy, so changes a caller makes are seen by every other user of
     * the session.
     */
    public Map<String, String> getProperties() {
        return properties;
    }

    /**
     * Stores the reference it is given, so later changes to the passed map show through here.
     */
    public void setProperties(Map<String, String> properties) {
        this.properties = properties;
    }

    /**
     * Held as a String, unlike the Boolean flags, and null until it is set.
     */
    public String getHidePreloader() {
        return hidePreloader;
    }

    public void setHidePreloader(String hidePreloader) {
        this.hidePreloader = hidePreloader;
    }

    /**
     * Starts at 0 like the other int settings, and clearAppSpecificData leaves it unchanged.
     */
    public int getHintTextColor() {
        return hintTextColor;
    }

    public void setHintTextColor(int hintTextColor) {
        this.hintTextColor = hintTextColor;
    }
}

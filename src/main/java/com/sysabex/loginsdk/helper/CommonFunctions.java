/*
 * Static helpers for the login SDK: debug-gated logging, reading string resources by name, network
 * and carrier checks, cookie lookup, MD5 hex digests, one-button and loading dialogs, and
 * Latin-1/UTF-8 repair. The remember-me helpers share state through the AccountManager held by
 * LoginSDKSession, under account type "com.sysabex.loginsdk" and the user-data keys
 * rememberMeToken, clientSecret, maskedMsisdn and encMsisdn. setNewRememberMeParams creates or
 * updates that account, deleteRememberMeParams clears only the token and secret, and
 * deleteAccountParams clears all four keys on the session's account. isProcessPaid combines the
 * carrier check with connectionIs3G.
 */
package com.sysabex.loginsdk.helper;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.sysabex.loginsdk.R;
import com.sysabex.loginsdk.pojo.LoginSDKSession;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CommonFunctions {

    /**
     * Popup type names are matched against the popupType argument of showPopupOneButton, ignoring
     * case.
     */
    public static String popupTypeError = "Error";
    public static String popupTypePositive = "Postive";
    public static String popupTypeInformation = "Information";

    /**
     * Writes the given string to the info log when debug mode is on.
     *
     * @param val
     */
    public static void Log_i_LoginSDK(String val) {
        if (CommonVariables.DEBUG_MODE) {
            Log.i(CommonVariables.TAG, val);
        }
    }

    /**
     * Writes the given string to the error log when debug mode is on.
     *
     * @param val
     */
    public static void Log_e_LoginSDK(String val) {
        if (CommonVariables.DEBUG_MODE) {
            Log.e(CommonVariables.TAG, val);
        }
    }

    /**
     * Reads FLAG_DEBUGGABLE from the host app's ApplicationInfo; it returns false if the package
     * lookup fails.
     */
    public static boolean isDebuggable(Context context) {
        boolean debuggable = false;

        PackageManager pacMan = context.getPackageManager();
        String pacName = context.getPackageName();

        ApplicationInfo appInfo = null;
        try {
            appInfo = pacMan.getApplicationInfo(pacName, 0);

        } catch (PackageManager.NameNotFoundException e) {
            Log_e_LoginSDK("NameNotFoundException: isDebuggable - Could not find package");
            e.printStackTrace();
        }
        if (appInfo != null && (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            debuggable = true;
        }

        return debuggable;
    }

    /**
     * This function remove spaces (" ") in a string
     *
     * @param msisdn
     *
     * @return the msisdn without spaces
     */
    public static String numberSpaceRemover(String msisdn) {

        // Removes only ASCII spaces, not tabs or other whitespace: "555 12 34" becomes "5551234";
        // a null argument throws NullPointerException.
        return msisdn.replaceAll(" ", "");
    }

    public static void showToastMessageFailure(Context applicationContext, String responseCode, String responseMessage) {
        Toast.makeText(applicationContext, CommonFunctions.getStringFromXml(applicationContext, "serviceOnFailure"), Toast.LENGTH_LONG)
                .show();
    }

    public static void showToastMessageFailure(Context applicationContext) {
        Toast.makeText(applicationContext, CommonFunctions.getStringFromXml(applicationContext, "serviceOnFailure"), Toast.LENGTH_LONG)
                .show();
    }

    public static void showToastMessageSuccessError(Context applicationContext, String responseCode, String responseMessage) {
        Toast.makeText(applicationContext, "ERROR CODE \n code: " + responseCode + "\n message:  " + responseMessage,
                Toast.LENGTH_LONG).show();
    }

    /**
     * applyDimension multiplies by the display density and the cast truncates: 3 dip at density
     * 1.5 gives 4.5, returned as 4.
     */
    public static int convertDipToPx(int dip, Resources resource) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, resource.getDisplayMetrics());
    }

    /**
     * Looks up a string resource by name in the app's package; the name must match an existing
     * string resource. A null context yields an empty string.
     */
    public static String getStringFromXml(Context context, String name) {

        String s;

        if (context != null) {
            int resourceId = context.getResources().getIdentifier(name, "string", context.getPackageName());
            s = context.getString(resourceId);
        } else {
            s = "";
        }

        return s;
    }

    /**
     * This function check the internet connection.
     *
     * @param context
     *
     * @return boolean
     */
    public static boolean checkInternetConnection(Context context) {

        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // True only when an active network exists and is both available and connected.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable()
                && cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * True whenever connectionIs3G is false, which includes having no network at all or missing
     * network info.
     */
    public static boolean connectionIsWifi(Context context) {
        return !connectionIs3G(context);
    }

    /**
     * Reports mobile data only when Wi-Fi is neither connected nor connecting; both network infos
     * and their states must be non-null, otherwise the result is false.
     */
    public static boolean connectionIs3G(Context context) {

        boolean isConnectedTo3G = false;

        ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (conMan != null) {
            if (conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
                    && conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null
                    && conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != null
                    && conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() != null) {

                NetworkInfo.State mobile = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
                NetworkInfo.State wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();

                // checking if its connected to wifi
                if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
                    isConnectedTo3G = false;
                    // checking if connected over 3G
                } else if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING) {
                    isConnectedTo3G = true;
                }

            }
        }

        return isConnectedTo3G;
    }

    /**
     * Hides the keyboard immediately using the field's window token; hideKeyboard below changes
     * the window's soft-input mode instead.
     */
    public static void clearfocusAndHideKeyboard(Context context, EditText edtText) {

        edtText.clearFocus();

        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(edtText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void hideKeyboard(Activity act) {

        act.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @SuppressLint("NewApi")
    public static void setAlpha(View v, float alpha) {
        // Views have no setAlpha before Honeycomb, so a zero-length AlphaAnimation with fillAfter
        // holds the given alpha after it ends.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
            animation.setDuration(0);
            animation.setFillAfter(true);
            v.startAnimation(animation);
        } else {
            v.setAlpha(alpha);
        }
    }

    /**
     * getNetworkOperator returns the mobile country code (first three digits) followed by the
     * network code; the length check guards both substrings, and the operator name, country code
     * and network code must all match.
     */
    public static boolean carrierIsSysabex(Context context) {
        boolean isSysabex = false;

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        String netWorkOperatorName = telephonyManager.getNetworkOperatorName();
        String networkOperator = telephonyManager.getNetworkOperator();

        Log_i_LoginSDK("networkOperator: " + networkOperator);
        Log_i_LoginSDK("netWorkOperatorName: " + netWorkOperatorName);

        if (networkOperator != null && netWorkOperatorName != null && networkOperator != null && networkOperator.length() >= 5) {
            String mcc = networkOperator.substring(0, 3);
            String mnc = networkOperator.substring(3, 5);

            if (netWorkOperatorName.equalsIgnoreCase("sysabex") && mcc.equalsIgnoreCase("286") && mnc.equalsIgnoreCase("01")) {
                isSysabex = true;
            }
        }

        return isSysabex;
    }

    /**
     * True only when the carrier check passes and connectionIs3G reports mobile data.
     */
    public static boolean isProcessPaid(Context context) {

        return carrierIsSysabex(context) && connectionIs3G(context);
    }

    public static String getCookie(String siteName, String cookieName) {
        String cookieValue = null;

        CookieManager cookieManager = CookieManager.getInstance();
        String cookies = cookieManager.getCookie(siteName);
        if (cookies == null) {
            return null;
        }
        // Entries are matched by name, and the last entry named cookieName wins. Null when the
        // site has no cookies or nothing matches. The value is the text between the first and
        // second '='.
        String[] entries = cookies.split("[;]");
        for (String entry : entries) {
            if (entry.trim().startsWith(cookieName + "=")) {
                // A limit of -1 keeps trailing empty strings, so an entry "name=" yields an empty
                // value instead of running past the array.
                String[] nameAndValue = entry.split("[=]", -1);
                cookieValue = nameAndValue[1];
            }
        }
        return cookieValue;
    }

    public static String getMd5String(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform's default charset, so non-ASCII text hashes differently
            // where that charset differs.
            byte[] array = digest.digest(text.getBytes());
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < array.length; ++i) {
                // Adding 0x100 forces three hex digits and substring(1, 3) keeps the last two,
                // preserving leading zeros: byte 0x0A becomes 0x10A, "10a", then "0a".
                sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1, 3));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
        }
        // Returned only if the MD5 algorithm is unavailable.
        return null;
    }

    /**
     * This function save the account information that send by service.
     *
     * @param rememberMeToken
     */
    public static void setNewRememberMeParams(String rememberMeToken, String clientSecret, String maskedMsisdn, String encryptedMsisdn) {
        AccountManager accountManager = LoginSDKSession.getSession().getAccountManager();
        // Only the first account of this type is used; any other accounts of the type are left
        // alone.
        Account[] accountList = accountManager.getAccountsByType("com.sysabex.loginsdk");

        Account account = null;
        if (accountList != null && accountList.length != 0) {
            account = accountList[0];
        }

        // adding account info to AccountManager
        if (account == null) {
            // A new account stores the remember-me token as its password as well as in user data.
            Account newAccount = new Account("Sysabex", "com.sysabex.loginsdk");
            final Bundle userdata = new Bundle();

            userdata.putString("rememberMeToken", rememberMeToken);
            userdata.putString("clientSecret", clientSecret);

            if (maskedMsisdn != null) {
                userdata.putString("maskedMsisdn", maskedMsisdn);
            }

            if (encryptedMsisdn != null) {
                userdata.putString("encMsisdn", encryptedMsisdn);
            }

            // Null masked or encrypted numbers are left out of a new account and left unchanged on
            // an existing one, while the token and secret are always written.
            accountManager.addAccountExplicitly(newAccount, rememberMeToken, userdata);
        } else {
            // setting user data values
            LoginSDKSession.getSession().getAccountManager()
                    .setUserData(account, "rememberMeToken", rememberMeToken);
            LoginSDKSession.getSession().getAccountManager().setUserData(account, "clientSecret", clientSecret);

            if (maskedMsisdn != null) {
                LoginSDKSession.getSession().getAccountManager().setUserData(account, "maskedMsisdn",
                        maskedMsisdn);
            }

            if (encryptedMsisdn != null) {
                LoginSDKSession.getSession().getAccountManager()
                        .setUserData(account, "encMsisdn", encryptedMsisdn);
            }

        }
    }

    // LoginSDK Common Popup Functions
    public static Dialog showPopupOneButton(String popupType, String message, final Context context, View.OnClickListener onClickListener) {

        // The dialog cannot be cancelled with the back button, so its button (or the caller) must
        // dismiss it.
        final Dialog common_one_button_popup = new Dialog(context);
        common_one_button_popup.setCancelable(false);
        common_one_button_popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        common_one_button_popup.setContentView(R.layout.login_sdk_popup_one_button);
        common_one_button_popup.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        ImageView imageViewCommonPopupType = (ImageView) common_one_button_popup.findViewById(R.id.imageViewCommonPopupType);

        LoginSDKFontTextView textViewCommonPopupType = (LoginSDKFontTextView) common_one_button_popup
                .findViewById(R.id.loginSdkCommonPopupType);

        LoginSDKFontTextView textViewCommonPopupInfo = (LoginSDKFontTextView) common_one_button_popup
                .findViewById(R.id.loginSdkCommonPopupInfo);

        LoginSDKFontTextView buttonCommonPopup = (LoginSDKFontTextView) common_one_button_popup.findViewById(R.id.buttonCommonPopup);
        buttonCommonPopup.setBackgroundDrawable(LoginSDKSession.getSession().getPositiveButtonDrawable());
        buttonCommonPopup.setTextColor(LoginSDKSession.getSession().getPositiveButtonTextColor());
        // An unmatched popup type keeps the layout's default icon and header text.
        if (popupTypeError.equalsIgnoreCase(popupType)) {
            imageViewCommonPopupType.setImageResource(R.drawable.lsdk_icon_error);
            textViewCommonPopupType.setText(CommonFunctions.getStringFromXml(context, "commonPopupHeaderError"));
        } else if (popupTypePositive.equalsIgnoreCase(popupType)) {
            imageViewCommonPopupType.setImageResource(R.drawable.lsdk_icon_positive);
            textViewCommonPopupType.setText(CommonFunctions.getStringFromXml(context, "commonPopupHeaderPositive"));
        } else if (popupTypeInformation.equalsIgnoreCase(popupType)) {
            imageViewCommonPopupType.setImageResource(R.drawable.lsdk_icon_info);
            textViewCommonPopupType.setText(CommonFunctions.getStringFromXml(context, "commonPopupHeaderInfo"));
        }

        textViewCommonPopupInfo.setText(message);
        textViewCommonPopupInfo.setTextColor(LoginSDKSession.getSession().getPageTextColor());

        // Without a listener, the button just dismisses the dialog; a caller-supplied listener
        // replaces this and must dismiss the dialog itself.
        if (onClickListener == null) {
            buttonCommonPopup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    common_one_button_popup.dismiss();
                }
            });
        } else {
            buttonCommonPopup.setOnClickListener(onClickListener);
        }

        common_one_button_popup.show();

        return common_one_button_popup;
    }

    /**
     * Shows a non-cancellable spinner with a continuously rotating image; the caller must keep the
     * returned dialog and dismiss it.
     */
    public static Dialog LoadingPopup(Context context) {

        // custom dialog
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.login_sdk_progress_loader);
        dialog.setCanceledOnTouchOutside(false);

        ImageView imageView = (ImageView) dialog.findViewById(R.id.imageViewCustomDialogCircle);
        imageView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.rotate_indefinitely));

        dialog.show();

        return dialog;

    }

    public static void deleteRememberMeParams() {
        AccountManager accountManager = LoginSDKSession.getSession().getAccountManager();
        Account[] accountList = accountManager.getAccountsByType("com.sysabex.loginsdk");

        Account account = null;
        if (accountList != null && accountList.length != 0) {
            account = accountList[0];
        }

        // Token and secret are cleared only when an account exists and the session has a non-empty
        // chain id. The masked and encrypted numbers stay.
        String chainId = LoginSDKSession.getSession().getChainId();

        if (account != null && chainId != null && chainId.length() != 0) {
            LoginSDKSession.getSession().getAccountManager()
                    .setUserData(account, "rememberMeToken", null);
            LoginSDKSession.getSession().getAccountManager().setUserData(account, "clientSecret", null);
        }

    }

    public static void deleteAccountParams() {

        AccountManager accountManager = LoginSDKSession.getSession().getAccountManager();
        // Works on the session's account rather than looking accounts up by type as the other two
        // helpers do.
        Account account = LoginSDKSession.getSession().getAccount();

        // setting user data values
        accountManager.setUserData(account, "encMsisdn", null);
        accountManager.setUserData(account, "maskedMsisdn", null);
        accountManager.setUserData(account, "rememberMeToken", null);
        accountManager.setUserData(account, "clientSecret", null);

    }

    /**
     * Often, people get UTF-8 stored as if the encoding were ISO-8859-1. Luckily this is reversible since every valid UTF-8 string is a
     * valid ISO-8859 string! This attempts to detect UTF-8 bytes interpreted as ISO-8859-1, and convert it back to UTF-8 when the bytes
     * form valid UTF-8.
     *
     * @param latin1
     */
    public static String fixEncoding(String latin1) {
        try {
            // Characters up to U+00FF map to one byte each, giving back the raw bytes of text that
            // was decoded as Latin-1. The input is returned unchanged when it has a character
            // above U+00FF or when those bytes are not valid UTF-8.
            byte[] bytes = latin1.getBytes("ISO-8859-1");
            if (validUTF8(bytes) && new String(bytes, "ISO-8859-1").equals(latin1)) {
                // Latin-1 text of UTF-8 bytes is turned back into the intended characters: "Ã©" is
                // bytes C3 A9, which decodes as UTF-8 to "é".
                latin1 = new String(bytes, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            // ISO-8859-1 and UTF-8 are always supported
        }

        return latin1;
    }

    /**
     * Checks lead bytes and continuation counts only, for sequences of one to four bytes after an
     * optional UTF-8 byte-order mark.
     */
    public static boolean validUTF8(byte[] input) {

        int i = 0;
        // Check for BOM
        if (input.length >= 3 && (input[0] & 0xFF) == 0xEF && (input[1] & 0xFF) == 0xBB & (input[2] & 0xFF) == 0xBF) {
            i = 3;
        }

        int end;
        for (int j = input.length; i < j; ++i) {
            // The byte is sign-extended to int, but every test below masks only the low eight
            // bits, so the result is unaffected.
            int octet = input[i];
            if ((octet & 0x80) == 0) {
                continue; // ASCII
            }

            // Check for UTF-8 leading byte
            if ((octet & 0xE0) == 0xC0) {
                // The end index marks the last continuation byte: a lead byte 110xxxxx needs one
                // more byte, 1110xxxx two, 11110xxx three.
                end = i + 1;
            } else if ((octet & 0xF0) == 0xE0) {
                end = i + 2;
            } else if ((octet & 0xF8) == 0xF0) {
                end = i + 3;
            } else {
                // Not a valid leading byte
                return false;
            }

            // Sequence cut off at the end of the input
            if (end >= input.length) {
                // For C3 A9 at index 0, end is 1, which is below the length 2, so the sequence is
                // complete; a lone C3 would fail here.
                return false;
            }

            while (i < end) {
                i++;
                octet = input[i];
                // Each continuation byte must match 10xxxxxx; the loop leaves i on the last byte
                // of the sequence, and the for-loop then moves past it.
                if ((octet & 0xC0) != 0x80) {
                    // Not a valid trailing byte
                    return false;
                }
            }
        }
        return true;
    }

}

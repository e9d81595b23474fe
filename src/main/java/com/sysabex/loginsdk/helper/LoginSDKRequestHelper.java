/*
 * Builds requests to the remote login service and puts them on a shared Volley queue. Most public
 * methods pick a service path, turn it into a full URL with getUrl, fill a parameter map and pass
 * it to sendToQueue, which sends the map as a JSON object body. getCaptcha instead loads an image
 * straight into a view. Every call reads the session id and device unique id from the
 * LoginSDKSession singleton when the call is made, so those must be set first or they go out
 * empty. Nothing is returned; results reach the caller only through the listeners it passes in.
 */
package com.sysabex.loginsdk.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.sysabex.loginsdk.pojo.LoginSDKSession;
import com.sysabex.loginsdk.service.ServicePaths;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Holds no state of its own: every method is static, and all per-user values come from the session
 * singleton at call time.
 */
public class LoginSDKRequestHelper {

    public static void getCaptcha(final Context context, final ImageView imageView) {

        String url = getUrl(ServicePaths.URL_CAPTCHA);

        // Both ids are joined into the query string as plain text, so session id abc and unique id
        // dev1 give url?sessionId=abc&deviceUniqueId=dev1, and a null id is written as the text
        // null.
        url = url + "?sessionId=" + LoginSDKSession.getSession().getSessionId() + "&deviceUniqueId="
                + LoginSDKSession.getSession().getUniqueId();
        // A max width and height of zero tell Volley not to scale the decoded bitmap, which is
        // then set on the given view when the load succeeds.
        ImageRequest request = new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
            }
        }, 0, 0, null, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On failure the error is only printed, so the view keeps whatever image it had
                // and the caller gets no signal.
                System.out.println(volleyError);
            }
        });
        // The method returns as soon as the request is queued, before the image has loaded.
        RequestHelper.getRequestHelper().addToRequestQueue(request, context);
    }

    public static void postTakePassword(final Context context, String encryptedMsisdn, Response.Listener<JSONObject> responseListener,
                                        Response.ErrorListener errorListener) {

        String url = getUrl(ServicePaths.URL_TAKE_PASSWORD);

        // Each key in this map becomes a field name in the JSON body built by sendToQueue.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("encryptedMsisdn", encryptedMsisdn);
        params.put("sessionId", LoginSDKSession.getSession().getSessionId());
        params.put("deviceUniqueId", LoginSDKSession.getSession().getUniqueId());

        sendToQueue(context, responseListener, errorListener, url, params);
    }

    public static void postChangePassword(final Context context, String msisdn, String oldPassword, String newPassword, String captchaToken,
                                           Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {

        String url = getUrl(ServicePaths.URL_CHANGE_PASSWORD);

        HashMap<String, Object> params = new HashMap<String, Object>();
        // TextUtils.isEmpty is true for both null and the empty string, so either case sends
        // encryptedMsisdn in place of msisdn, and exactly one of the two keys is put.
        if(!TextUtils.isEmpty(msisdn)) {
            params.put("msisdn", msisdn);
        }else {
            // No number given: use the encrypted one stored on the account
            params.put("encryptedMsisdn", LoginSDKSession.getSession().getAccountManager().getUserData(LoginSDKSession.getSession().getAccount(), "encMsisdn"));
        }
        params.put("oldPassword", oldPassword);
        params.put("newPassword", newPassword);
        params.put("captchaToken", captchaToken);
        params.put("sessionId", LoginSDKSession.getSession().getSessionId());
        params.put("deviceUniqueId", LoginSDKSession.getSession().getUniqueId());

        sendToQueue(context, responseListener, errorListener, url, params);
    }

    public static void postRequestRememberMeToken(final Context context, String authToken, Response.Listener<JSONObject> responseListener,
                                                 Response.ErrorListener errorListener) {

        String url = getUrl(ServicePaths.URL_REQUEST_REMEMBER_ME_TOKEN);

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("authToken", authToken);
        params.put("sessionId", LoginSDKSession.getSession().getSessionId());
        params.put("deviceUniqueId", LoginSDKSession.getSession().getUniqueId());

        sendToQueue(context, responseListener, errorListener, url, params);
    }

    public static void postLightLogin(final Context context, String appId,  Response.Listener<JSONObject> responseListener,
                                      Response.ErrorListener errorListener) {

        String url = getUrl(ServicePaths.URL_LIGHT_LOGIN);

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("appId", appId);
        params.put("sessionId", LoginSDKSession.getSession().getSessionId());
        params.put("deviceUniqueId", LoginSDKSession.getSession().getUniqueId());

        sendToQueue(context, responseListener, errorListener, url, params);
    }

    public static void postRequestAuthToken(final Context context, String appId, String chainId, String clientSecret,
                                      Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {

        String url = getUrl(ServicePaths.URL_REQUEST_AUTH_TOKEN);

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("appId", appId);
        params.put("chainId", chainId);
        params.put("clientSecret", clientSecret);
        params.put("sessionId", LoginSDKSession.getSession().getSessionId());
        params.put("deviceUniqueId", LoginSDKSession.getSession().getUniqueId());

        sendToQueue(context, responseListener, errorListener, url, params);
    }

    public static void postGetAppConfig(final Context context, String appId,
                                        Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {

        String url = getUrl(ServicePaths.URL_GET_APP_CHAIN_ID);

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("appId", appId);
        params.put("sessionId", LoginSDKSession.getSession().getSessionId());
        params.put("deviceUniqueId", LoginSDKSession.getSession().getUniqueId());

        sendToQueue(context, responseListener, errorListener, url, params);
    }

    public static void postServiceLogin(final Context context, String appId, String username, String password, boolean rememberMe, String captchaToken,
                                        Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {

        String url = getUrl(ServicePaths.URL_SERVICE_LOGIN);

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("appId", appId);
        // username must not be null, because contains is called on it. A value with any asterisk,
        // such as 0555***12, is treated as masked and left out of the body; if the session has no
        // account, the encryptedMsisdn key is still put, with a null value.
        if(!username.contains("*")) {
            params.put("username", username);
        }else {
            // Masked username: send the encrypted number stored on the account, if any, instead
            params.put("encryptedMsisdn", LoginSDKSession.getSession().getAccount() == null ? null : LoginSDKSession.getSession().getAccountManager().getUserData(LoginSDKSession.getSession().getAccount(), "encMsisdn"));
        }
        params.put("password", password);
        // rememberMe is put as a Boolean, so the body carries it as a JSON true or false and not
        // as a string.
        params.put("rememberMe", rememberMe);
        params.put("captchaToken", captchaToken);
        params.put("sessionId", LoginSDKSession.getSession().getSessionId());
        params.put("deviceUniqueId", LoginSDKSession.getSession().getUniqueId());

        sendToQueue(context, responseListener, errorListener, url, params);
    }

    public static void postInvalidateToken(final Context context, String rememberMeToken,
                                           Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {

        String url = getUrl(ServicePaths.URL_INVALIDATE_TOKEN);

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("rememberMeToken", rememberMeToken);
        params.put("sessionId", LoginSDKSession.getSession().getSessionId());
        params.put("deviceUniqueId", LoginSDKSession.getSession().getUniqueId());

        sendToQueue(context, responseListener, errorListener, url, params);
    }

    /**
     * Only the exact, case-sensitive value "PROD" selects the production host. The default "TEST",
     * null or any other value goes to the test host; the twellness.loginSdkUrl property replaces
     * either host. Either way the path is loginPathPrefix + servicePath + loginPathSuffix.
     */
    private static String getUrl(String servicePath) {
        // Both the environment and the system property are read on every call, so a setEnv or a
        // property change affects only requests built after it. For example, env PROD with no
        // property set gives the production host followed by prefix, servicePath and suffix, while
        // env prod in lower case gives the test host.
        return "PROD".equals(LoginSDKSession.getSession().getEnv()) ?
                System.getProperty("twellness.loginSdkUrl", "https://sdk.login-provider.example/") + ServicePaths.loginPathPrefix + servicePath + ServicePaths.loginPathSuffix 
                : System.getProperty("twellness.loginSdkUrl", "https://sdk-test.login-provider.example/") + ServicePaths.loginPathPrefix + servicePath + ServicePaths.loginPathSuffix;
    }

    private static void sendToQueue(final Context context, Response.Listener<JSONObject> responseListener,
                                    Response.ErrorListener errorListener, String url, HashMap<String, Object> params)  {
        // With a non-null JSON body, the four-argument JsonObjectRequest sends a POST, and the
        // caller's listeners are passed through unchanged.
        JsonObjectRequest req = new JsonObjectRequest(url, new JSONObject(params), responseListener, errorListener);

        // The request is queued through the RequestHelper singleton with the caller's context, and
        // the method returns right away.
        RequestHelper.getRequestHelper().addToRequestQueue(req, context);
    }
}

/*
 * Auth-token request body aimed at the SDK requestAuthToken URL. It starts with rememberMe "yes"
 * and the app id, and the caller adds the client secret and remember-me token.
 */
package com.sysabex.twellness.servicemodel;

import com.google.gson.annotations.Expose;

public class RequestAuthTokenRequest extends BaseRequest {
    @Expose
    String rememberMe = "yes";
    @Expose
    String appId;

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    @Expose
    String clientSecret;
    @Expose
    String rememberMeToken;

    public RequestAuthTokenRequest() {

        // This is a full URL, so it goes through setServiceUrl rather than setAppServiceUrl.
        setServiceUrl(ServiceConstants.REQUEST_AUTH_TOKEN_PATH);
        appId = ServiceConstants.APP_ID;
    }
    public String getRememberMeToken() {
        return rememberMeToken;
    }

    public void setRememberMeToken(String rememberMeToken) {
        this.rememberMeToken = rememberMeToken;
    }



}

/*
 * Builds the login body. The constructor sets the service address and the app id, and the three
 * setters fill in the rest before the request is sent.
 */
package com.sysabex.twellness.servicemodel;

import com.google.gson.annotations.Expose;

public class LoginRequest extends BaseRequest {
    @Expose
    String username;
    @Expose
    String password;
    /**
     * A String rather than a boolean, so whatever text the caller passes is sent as it is.
     */
    @Expose
    String rememberMe;
    @Expose
    String appId;

    /**
     * Uses the absolute login address and fills appId from ServiceConstants.
     */
    public LoginRequest() {

        setServiceUrl(ServiceConstants.LOGIN_PATH);
        appId = ServiceConstants.APP_ID;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRememberMe(String rememberMe) {
        this.rememberMe = rememberMe;
    }
}

package com.sysabex.twellness.servicemodel;

import com.google.gson.annotations.Expose;

/**
 * code "0" means success; authToken and clientSecret are then set.
 */
public class RequestAuthTokenResponse {
    @Expose
    String code;
    @Expose
    String authToken;
    @Expose
    String clientSecret;

    public String getCode() {
        return code;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getClientSecret() {
        return clientSecret;
    }
}

/*
 * String constants that are joined to form each login endpoint's path.
 */
package com.sysabex.loginsdk.service;

/**
 * Path pieces of the login provider's endpoints: host + loginPathPrefix + URL_X + loginPathSuffix.
 */
public class ServicePaths {

    /**
     * Example: a host followed by this prefix, URL_LIGHT_LOGIN and the suffix ends in
     * "BigLdapProxy/SDK/AuthAPI/lightLogin.json"; the trailing slash separates the prefix from the
     * name.
     */
    public static final String loginPathPrefix = "BigLdapProxy/SDK/AuthAPI/";
    public static final String loginPathSuffix = ".json";

    /**
     * Each name is only the middle piece of a path and needs the prefix before it and the suffix
     * after it.
     */
    public static final String URL_SERVICE_LOGIN = "serviceLogin";
    public static final String URL_REQUEST_AUTH_TOKEN = "requestAuthToken";
    public static final String URL_CAPTCHA = "captcha";
    public static final String URL_TAKE_PASSWORD = "takePassword";
    public static final String URL_CHANGE_PASSWORD = "changePassword";
    public static final String URL_REQUEST_REMEMBER_ME_TOKEN = "requestRememberMeToken";
    public static final String URL_LIGHT_LOGIN = "lightLogin";
    public static final String URL_GET_APP_CHAIN_ID = "getAppChainId";
    public static final String URL_INVALIDATE_TOKEN = "invalidateToken";
}

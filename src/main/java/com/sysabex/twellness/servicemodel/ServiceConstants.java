/*
 * Central list of endpoints and service paths. Some constants are full URLs used with
 * setServiceUrl. Others are paths that setAppServiceUrl appends to BASE_URL.
 */
package com.sysabex.twellness.servicemodel;

public class ServiceConstants {

    public static final String TOKEN_KEY = "TCELL-SDK-TOKEN";
    public static final String APP_ID = "YOUR_APP_ID";

    /**
     * The SDK base comes from the twellness.sdkUrl system property when it is set, and otherwise
     * from the built-in address. It is read once, when this class is initialized, so later
     * property changes have no effect.
     */
    public static final String LOGIN_PATH = System.getProperty("twellness.sdkUrl", "https://sdk.example/BigLdapProxy/SDK/AuthAPI/") + "serviceLogin.json";

    public static final String ROOT_URL = System.getProperty("twellness.rootUrl", "https://api.example/wellness/");
        /**
         * A fixed literal that the twellness.rootUrl property does not affect.
         */
        public final static String PHOTOURLROOT = "https://api.example/wellness/";


    /**
     * Prefix that setAppServiceUrl puts before relative paths. It is derived from ROOT_URL, so
     * overriding the root moves it too.
     */
    public static final String BASE_URL = ROOT_URL.concat("wristband/");

    public static final String GET_SESSION_SERVICE = ROOT_URL.concat("loginsdk");

    public static final String GET_MSISDN_SERVICE = ROOT_URL.concat("sessionMsisdn");

    /**
     * Relative path whose trailing slash is kept in the final URL.
     */
    public static final String TFITSETTINGS_SERVICE = "tfitsettings/";

    public static final String REQUEST_AUTH_TOKEN_PATH = System.getProperty("twellness.sdkUrl", "https://sdk.example/BigLdapProxy/SDK/AuthAPI/") + "requestAuthToken.json";

    public static final String BADGE_SERVICE = "rewards";

    public static final String SPORTS_BY_DATE_SERVICE = "sportsByDate";
    public static final String SetSports = "sports";
    public static final String GET_PROFILE_DATA_SERVICE = "profiledata/";
    public static final String SETPROFILE = "setprofiledata";
    public static final String ACTIVITY_LOG_SERVICE="activitylog/";

    /**
     * String values naming the kinds of activity-log entry.
     */
    public static final String ACTIVITYLOG_INFORMATION="information";//bilgi
    public static final String ACTIVITYLOG_WARNING="warning";//uyari
    public static final String ACTIVITYLOG_WEEKLY_SUMMARY="weekly_summary";//haftalik ozet
    public static final String ACTIVITYLOG_REWARD_WINNING="reward_winning";//yeni bir rozet kazanildiginda
    public static final String ACTIVITYLOG_STEP_GOAL_SUCCESS="step_goal_success";//adim hedefi basari
    public static final String ACTIVITYLOG_STEP_GOAL_FAILURE="step_goal_failure";//adim hedefi basarisizlik
    public static final String ACTIVITYLOG_DISTANCE_GOAL_SUCCESS="distance_goal_success";//mesafe hedefi basari
    public static final String ACTIVITYLOG_DISTANCE_GOAL_FAILURE="distance_goal_failure";//mesafe hedefi basarisizlik
    public static final String ACTIVITYLOG_SLEEP_GOAL_SUCCESS="sleep_goal_success";//uyku basari
    public static final String ACTIVITYLOG_SLEEP_GOAL_FAILURE="sleep_goal_failure";//uyku basarisizlik
}

/*
 * Stores settings from a FitSettingsResponse and locally chosen sleep, wake-up and alarm times,
 * and reads each back as a string. All values pass through SharedPrefsHelper, so they share its
 * preferences file and its stored key suffix; after that suffix changes, earlier settings are no
 * longer found until it is set back. saveSettings writes the server-provided keys in one pass,
 * while the sleep and alarm times and the sleep-disabled flag are written only by their own
 * setters. Numeric goals stay strings, so callers parse them and must handle the empty string
 * returned when nothing was saved.
 */
package com.sysabex.twellness.util;

import android.content.Context;

import com.sysabex.twellness.servicemodel.FitSettingsResponse;

public class SettingsHelper {
    /**
     * Created by the first getInstance call and reused afterwards; contexts passed to later
     * getInstance calls are ignored.
     */
    private static SettingsHelper instance;

    static String MARKETURL_KEY = "MARKETURL_KEY";
    static String USERMANUELURL_KEY = "USERMANUELURL_KEY";
    static String T60USERMANUELURL_KEY = "T60USERMANUELURL_KEY";

    static String MAXSTEPGOAL_KEY = "MAXSTEPGOAL_KEY";
    static String MAXDISTANCEGOAL_KEY = "MAXDISTANCEGOAL_KEY";
    static String STEPGOALINTERVAL_KEY = "STEPGOALINTERVAL_KEY";
    static String DISTANCEGOALINTERVAL_KEY = "DISTANCEGOALINTERVAL_KEY";
    static String MAXSLEEPGOAL_KEY = "MAXSLEEPGOAL_KEY";
    static String WAKEUPTIME = "wakeuptime";//Saat
    static String ALARMTIME = "alarmtime";
    static String SLEEPTIME = "sleeptime";//Saat
    static String MAXCALORIEGOAL = "MAXCALORIEGOAL";
    static String CALORIEINTERVAL = "CALORIEINTERVAL";
    static String FITWELLMARKETURL = "FITWELLMARKETURL";
    static String TMUZIKMARKETURL = "TMUZIKMARKETURL";
    static String SLEEPDISABLED = "SLEEPDISABLED";

    private Context context;

    public static SettingsHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsHelper(context);
        }
        return instance;
    }

    /**
     * Public, so separate instances can be built around another context, yet every instance still
     * uses SharedPrefsHelper's single instance, whose context was fixed when it was first created.
     */
    public SettingsHelper(Context context) {
        this.context = context;
    }

    /**
     * Reads every value through response.getModel().getData(), so both must be non-null; each put
     * commits on its own, so an exception partway leaves the earlier keys already written.
     */
    public void saveSettings(FitSettingsResponse response) {
        SharedPrefsHelper.getInstance(context)
                .putString(MARKETURL_KEY, response.getModel().getData().getMarketUrl());
        SharedPrefsHelper.getInstance(context)
                .putString(USERMANUELURL_KEY, response.getModel().getData().getUserManuelUrl());
        SharedPrefsHelper.getInstance(context)
                .putString(T60USERMANUELURL_KEY, response.getModel().getData().getT60UserManuelUrl());

        SharedPrefsHelper.getInstance(context)
                .putString(MAXSTEPGOAL_KEY, response.getModel().getData().getMaxStepGoal());
        SharedPrefsHelper.getInstance(context)
                .putString(MAXDISTANCEGOAL_KEY, response.getModel().getData().getMaxDistanceGoal());
        SharedPrefsHelper.getInstance(context)
                .putString(STEPGOALINTERVAL_KEY, response.getModel().getData().getStepGoalInterval());
        SharedPrefsHelper.getInstance(context)
                .putString(DISTANCEGOALINTERVAL_KEY, response.getModel().getData().getDistanceGoalInterval());
        SharedPrefsHelper.getInstance(context)
                .putString(MAXSLEEPGOAL_KEY, response.getModel().getData().getMaxSleepGoal());

        SharedPrefsHelper.getInstance(context)
                .putString(MAXCALORIEGOAL, response.getModel().getData().getMaxCalorieGoal());
        SharedPrefsHelper.getInstance(context)
                .putString(CALORIEINTERVAL, response.getModel().getData().getCalorieGoalInterval());

        SharedPrefsHelper.getInstance(context)
                .putString(FITWELLMARKETURL, response.getModel().getData().getFitwellMarketUrl());
        SharedPrefsHelper.getInstance(context)
                .putString(TMUZIKMARKETURL, response.getModel().getData().getTmuzikMarketUrl());
    }

    /**
     * Returns "" when the settings were never saved, which callers must handle before parsing a
     * number.
     */
    public String getMaxStepGoal() {
        return SharedPrefsHelper.getInstance(context).getString(MAXSTEPGOAL_KEY);
    }

    public String getMaxDistanceGoal() {
        return SharedPrefsHelper.getInstance(context).getString(MAXDISTANCEGOAL_KEY);
    }

    public String getStepGoalInterval() {
        return SharedPrefsHelper.getInstance(context).getString(STEPGOALINTERVAL_KEY);
    }

    public String getDistanceGoalInterval() {
        return SharedPrefsHelper.getInstance(context).getString(DISTANCEGOALINTERVAL_KEY);
    }

    public String getMaxSleepGoal() {
        return SharedPrefsHelper.getInstance(context).getString(MAXSLEEPGOAL_KEY);
    }

    public String getMarketUrl() {
        return SharedPrefsHelper.getInstance(context).getString(MARKETURL_KEY);
    }

    public String getHelpPageUrl() {
        return SharedPrefsHelper.getInstance(context).getString(USERMANUELURL_KEY);
    }
    public String getT60HelpPageUrl() {
        return SharedPrefsHelper.getInstance(context).getString(T60USERMANUELURL_KEY);
    }

    public String getSleepTime() {
        String slTime = SharedPrefsHelper.getInstance(context).getString(SLEEPTIME);
        return slTime.isEmpty() ? "0:0" : slTime; // "H:M" even before one is stored: callers split it
    }
    public void  setSleepTime(String slTime) {
        SharedPrefsHelper.getInstance(context).putString(SLEEPTIME, slTime);
    }
    /**
     * Falls back to "0:0" like getSleepTime, so a missing value still splits into hour 0 and
     * minute 0.
     */
    public String  getWakeUpTime() {
        String waTime = SharedPrefsHelper.getInstance(context).getString(WAKEUPTIME);
        return waTime.isEmpty() ? "0:0" : waTime;
    }

    public void setWakeupTime(String waTime) {
        SharedPrefsHelper.getInstance(context).putString(WAKEUPTIME, waTime);
    }
    /**
     * Unlike the sleep and wake-up getters, gives "" rather than "0:0" when nothing is stored.
     */
    public String getAlarmTime(){
        return SharedPrefsHelper.getInstance(context).getString(ALARMTIME);
    }
    public void setAlarmTime(String slTime){
        SharedPrefsHelper.getInstance(context).putString(ALARMTIME, slTime);
    }

    public String getMaxCalorieGoal(){
        return SharedPrefsHelper.getInstance(context).getString(MAXCALORIEGOAL);
    }

    public String getCalorieInterval(){
        return SharedPrefsHelper.getInstance(context).getString(CALORIEINTERVAL);
    }

    public String getFitwellMarketUrl(){
        return SharedPrefsHelper.getInstance(context).getString(FITWELLMARKETURL);
    }

    public String getTMuziklMarketUrl(){
        return SharedPrefsHelper.getInstance(context).getString(TMUZIKMARKETURL);
    }

    /**
     * Stored as the text "true" or "false" under the suffixed key; SharedPrefsHelper's boolean
     * methods would skip the suffix.
     */
    public void setSleepDisabled(boolean sleepDisabled){
            if(sleepDisabled)
                SharedPrefsHelper.getInstance(context).putString(SLEEPDISABLED, "true");
            else
                SharedPrefsHelper.getInstance(context).putString(SLEEPDISABLED, "false");
    }

    /**
     * An unset flag reads as "", which does not equal "true", so sleep counts as enabled until
     * setSleepDisabled(true) is called.
     */
    public boolean getSleepDisabled(){
            return SharedPrefsHelper.getInstance(context).getString(SLEEPDISABLED).equals("true");
    }

}

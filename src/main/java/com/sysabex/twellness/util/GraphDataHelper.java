/*
 * Caches graph responses as strings in shared preferences, one entry per weekly, monthly or yearly
 * period, and keeps a last-sync time for each of the three period types. Every call goes through
 * SharedPrefsHelper with the context from BaseActivity.getActivity(), so keys carry that helper's
 * stored suffix and a missing entry reads back as the empty string. isDataExistYearly checks the
 * yearly entry against the yearly sync time to decide whether a cached year can be reused instead
 * of fetched again.
 */
package com.sysabex.twellness.util;

import android.util.Log;

import com.sysabex.twellness.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class GraphDataHelper {

    /**
     * Key prefixes; the period indexes follow after "/" separators, e.g. range "3" and week "2"
     * give the key "WEEKLY/3/2".
     */
    public static String WEEKLY = "WEEKLY";
    public static String MONTHLY = "MONTHLY";
    public static String YEARLY = "YEARLY";

    /**
     * isDataExistYearly parses the yearly sync value with the pattern "dd/MM/yyyy HH:mm", so it
     * must be saved in that format.
     */
    public static String LAST_SYNC_WEEKLY = "graphDataLastSyncDateWeekly";
    public static String LAST_SYNC_MONTHLY = "graphDataLastSyncDateMonthly";
    public static String LAST_SYNC_YEARLY = "graphDataLastSyncDateYearly";

    public static void saveGraphDataWeekly(String dateRangeIndex, String weekIndex, String response) {
        SharedPrefsHelper.getInstance(BaseActivity.getActivity()).putString(WEEKLY + "/" + dateRangeIndex + "/" + weekIndex, response);
    }

    /**
     * Returns "" rather than null when nothing was saved for that pair of indexes.
     */
    public static String getDataWeekly(String dateRangeIndex, String weekIndex) {
        return SharedPrefsHelper.getInstance(BaseActivity.getActivity()).getString(WEEKLY + "/" + dateRangeIndex + "/" + weekIndex);
    }

    public static void saveGraphDataMonthly(String monthIndex, String yearIndex, String response) {
        SharedPrefsHelper.getInstance(BaseActivity.getActivity()).putString(MONTHLY + "/" + monthIndex + "/" + yearIndex, response);
    }

    public static String getDataMonthly(String monthIndex, String yearIndex) {
        return SharedPrefsHelper.getInstance(BaseActivity.getActivity()).getString(MONTHLY + "/" + monthIndex + "/" + yearIndex);
    }

    public static void saveGraphDataYearly(String yearIndex, String response) {
        SharedPrefsHelper.getInstance(BaseActivity.getActivity()).putString(YEARLY + "/" + yearIndex, response);
    }

    public static String getDataYearly(String yearIndex) {
        return SharedPrefsHelper.getInstance(BaseActivity.getActivity()).getString(YEARLY + "/" + yearIndex);
    }

    public static void setLastSyncWeekly(String syncDate) {
        SharedPrefsHelper.getInstance(BaseActivity.getActivity()).putString(LAST_SYNC_WEEKLY, syncDate);
    }

    public static String getLastSyncWeekly() {
        return SharedPrefsHelper.getInstance(BaseActivity.getActivity()).getString(LAST_SYNC_WEEKLY);
    }

    public static void setLastSyncMonthly(String syncDate) {
        SharedPrefsHelper.getInstance(BaseActivity.getActivity()).putString(LAST_SYNC_MONTHLY, syncDate);
    }

    public static String getLastSyncMonthly() {
        return SharedPrefsHelper.getInstance(BaseActivity.getActivity()).getString(LAST_SYNC_MONTHLY);
    }

    public static void setLastSyncYearly(String syncDate) {
        SharedPrefsHelper.getInstance(BaseActivity.getActivity()).putString(LAST_SYNC_YEARLY, syncDate);
    }

    public static String getLastSyncYearly() {
        return SharedPrefsHelper.getInstance(BaseActivity.getActivity()).getString(LAST_SYNC_YEARLY);
    }

    /**
     * Example: for the current year, a sync on day 40 checked on day 41 gives false; for any other
     * year a parseable sync time gives true. Only the day of year is compared, not the year of the
     * sync.
     */
    public static boolean isDataExistYearly(String yearIndex) {
        boolean isDataExistYearly = false;

        // Both getters return "" rather than null, so this test passes even when nothing is
        // stored; an empty sync time then fails to parse and the catch yields false.
        if (getLastSyncYearly() != null && getDataYearly(yearIndex) != null) {
            Calendar clSyncDate = Calendar.getInstance();
            try {
                // Date string'inden yıl, ay ve gün oluşturuluyor
                clSyncDate.setTime(new SimpleDateFormat("dd/MM/yyyy HH:mm").parse(getLastSyncYearly()));

                // Eğer yıl bu yıl ise ve sync yapılan gün ile bugün arasında gün farkı varsa veri tekrar alınmalı
                if (Calendar.getInstance().get(Calendar.YEAR) == Integer.parseInt(yearIndex) && Calendar.getInstance().get(Calendar.DAY_OF_YEAR) != clSyncDate.get(Calendar.DAY_OF_YEAR)) {
                    isDataExistYearly = false;
                } else {
                    isDataExistYearly = true;
                }
            } catch (ParseException e) {
                // A non-numeric yearIndex throws NumberFormatException instead, which this catch
                // does not handle.
                Log.e("Syncdate parse exception", e != null ? e.getMessage() : "NULL");
                isDataExistYearly = false;
            }
        } else {
            isDataExistYearly = false;
        }
        return isDataExistYearly;
    }

}

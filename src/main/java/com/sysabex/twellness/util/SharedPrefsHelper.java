/*
 * Wraps one app preferences file for typed reads and writes, appending a stored suffix, kept under
 * "prekey", to most keys so one logical key can hold a separate value per suffix. The boolean
 * methods and the ...WithoutPredefinedKey string methods skip the suffix, and that string pair
 * uses a second preferences file. Every write commits synchronously, and every suffixed read or
 * write fetches the suffix again, so setPreDefinedKey affects all later calls at once.
 */
package com.sysabex.twellness.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsHelper {

    /**
     * Holds the context of the first getInstance call; contexts passed later are ignored.
     */
    private static SharedPrefsHelper instance;
    private Context context;

    public SharedPrefsHelper(Context _context) {
        this.context = _context;
    }

    public static SharedPrefsHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPrefsHelper(context);
        }
        return instance;
    }

    public void setPreDefinedKey(String key) {
        SharedPreferences settings = context.getSharedPreferences(Constants.TFIT_SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // Stored under the bare name "prekey", unsuffixed, so it can be read before any suffix is
        // known.
        settings.edit().putString("prekey", key).commit();
    }

    private String getPreDefinedKey() {
        SharedPreferences settings = context.getSharedPreferences(Constants.TFIT_SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return settings.getString("prekey", "");
    }

    public void putString(String key, String value) {
        SharedPreferences settings = context.getSharedPreferences(Constants.TFIT_SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // Example: with suffix "A", putString("X", v) writes key "XA"; an empty suffix leaves keys
        // unchanged.
        settings.edit().putString(key.concat(getPreDefinedKey()), value).commit();
    }

    public String getString(String key) {
        SharedPreferences settings = context.getSharedPreferences(Constants.TFIT_SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // Missing keys yield "", so callers never get null for an absent entry.
        return settings.getString(key.concat(getPreDefinedKey()), "");
    }

    public void putInt(String key, int value) {
        SharedPreferences settings = context.getSharedPreferences(Constants.TFIT_SHARED_PREF_NAME, Context.MODE_PRIVATE);
        settings.edit().putInt(key.concat(getPreDefinedKey()), value).commit();
    }

    public int getInt(String key) {
        SharedPreferences settings = context.getSharedPreferences(Constants.TFIT_SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // A missing key yields 0, which cannot be told apart from a stored 0.
        return settings.getInt(key.concat(getPreDefinedKey()), 0);
    }

    public boolean getBooleanWithoutPredefinedKey(String key) {
        SharedPreferences settings = context.getSharedPreferences(Constants.TFIT_SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean(key, false);
    }

    public void putBooleanWithoutPredefinedKey(String key, boolean value) {
        SharedPreferences settings = context.getSharedPreferences(Constants.TFIT_SHARED_PREF_NAME, Context.MODE_PRIVATE);
        settings.edit().putBoolean(key, value).commit();
    }

    public void removeString(String key) {
        SharedPreferences settings = context.getSharedPreferences(Constants.TFIT_SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // Removes only the entry under the current suffix; the same key under other suffixes
        // remains.
        settings.edit().remove(key.concat(getPreDefinedKey())).commit();
    }

    public void putFloat(String key, float value) {
        SharedPreferences settings = context.getSharedPreferences(Constants.TFIT_SHARED_PREF_NAME, Context.MODE_PRIVATE);
        settings.edit().putFloat(key.concat(getPreDefinedKey()), value).commit();
    }

    public float getFloat(String key) {
        SharedPreferences settings = context.getSharedPreferences(Constants.TFIT_SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return settings.getFloat(key.concat(getPreDefinedKey()), 0.0f);
    }

    public String getStringWithoutPredefinedKey(String key) {
        // Reads the second preferences file, so values written by putString under the same name
        // are not seen here.
        SharedPreferences settings = context.getSharedPreferences(Constants.TFIT_SHARED_PREF_NAME_WITHOUT_PREDEFINED, Context.MODE_PRIVATE);
        return settings.getString(key, "");
    }

    public void putStringWithoutPredefinedKey(String key, String value) {
        SharedPreferences settings = context.getSharedPreferences(Constants.TFIT_SHARED_PREF_NAME_WITHOUT_PREDEFINED, Context.MODE_PRIVATE);
        settings.edit().putString(key, value).commit();
    }

}

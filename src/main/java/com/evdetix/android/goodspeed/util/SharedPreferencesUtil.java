/*
 * Reads and writes string settings in one private SharedPreferences file named "preferences", so
 * both methods share the same store; PREF_USER_FIRST_TIME is a key callers can pass.
 */
package com.evdetix.android.goodspeed.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

    private static final String PREFERENCES_FILE = "preferences";
    public static final String PREF_USER_FIRST_TIME = "firstTimeUsage";

    /**
     * Returns defaultValue when the key is absent; getString throws ClassCastException if a
     * non-string value is stored under that key.
     */
    public static String readSharedSetting(Context ctx, String settingName, String defaultValue) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
        return sharedPref.getString(settingName, defaultValue);
    }

    public static void saveSharedSetting(Context ctx, String settingName, String settingValue) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(settingName, settingValue);
        // apply() writes to disk in the background but updates the in-memory store at once, so a
        // later readSharedSetting already sees the value.
        editor.apply();
    }

}

/*
 * Holds one static SharedPreferences, the "preference" file, set by init; getString and putString
 * use that field, so init must run first.
 */
package com.calvaza.www.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences without a Context at hand; BaseApplication calls init.
 */
public class PreferenceUtil {

    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("preference", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // later getString already sees the value.
        preferences.edit().putString(key, value).apply();
    }
}

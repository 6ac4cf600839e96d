/*
 * Reads and writes text values in the "share_data" preferences file, opening it from the given
 * Context on each call, so unlike PreferenceUtil it needs no init.
 */
package com.calvaza.www.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved text values, in one preferences file.
 */
public class SPUtils {

    public static final String FILE_NAME = "share_data";

    public static void put(Context context, String key, Object object) {
        // Any object is stored as its String.valueOf text, so null becomes "null" and get only
        // ever returns strings.
        preferences(context).edit().putString(key, String.valueOf(object)).apply();
    }

    public static Object get(Context context, String key, Object defaultObject) {
        return preferences(context).getString(key, (String) defaultObject);
    }

    public static void remove(Context context, String key) {
        preferences(context).edit().remove(key).apply();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}

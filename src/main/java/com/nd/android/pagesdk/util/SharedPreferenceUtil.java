package com.nd.android.pagesdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The page SDK's own preferences.
 */
public final class SharedPreferenceUtil {

    private static final String NAME = "pagesdk_preferences";

    private SharedPreferenceUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return context == null ? null : prefs(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        if (context != null) {
            prefs(context).edit().putString(key, value).apply();
        }
    }

    public static void removeKey(Context context, String key) {
        if (context != null) {
            prefs(context).edit().remove(key).apply();
        }
    }
}

package com.erp.service.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the cloud office remembers of its user between runs (ids, names, the chosen organisation,
 * state flags): the preferences file "CloudOfficeRemember" of the application.
 */
public final class CloudOfficeRemember {
    private static final String NAME = "CloudOfficeRemember";
    private static volatile SharedPreferences sPreferences;

    private CloudOfficeRemember() {
    }

    public static void init(Context context) {
        sPreferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean isInit() {
        return sPreferences != null;
    }

    public static String getString(String key, String fallback) {
        return preferences().getString(key, fallback);
    }

    public static void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean fallback) {
        return preferences().getBoolean(key, fallback);
    }

    public static void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    private static SharedPreferences preferences() {
        SharedPreferences preferences = sPreferences;
        if (preferences == null) {
            throw new IllegalStateException("CloudOfficeRemember.init() has not been called");
        }
        return preferences;
    }
}

package com.nd.hy.android.elearning.specialtycourse.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The specialty course's own preferences (per-user flags such as the enrolment tip shown once).
 */
public class PreferencesUtil {

    private static final String NAME = "el_specialty_course";
    private static SharedPreferences sPreferences;

    public static void init(Context context) {
        sPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void saveBoolean(String key, boolean value) {
        sPreferences.edit().putBoolean(key, value).apply();
    }

    /** True when the key was never saved. */
    public static boolean getBoolean(String key) {
        return sPreferences.getBoolean(key, true);
    }
}

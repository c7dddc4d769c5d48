package com.nd.social.nnv.library.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The web pages' settings kept in the app's preferences.
 */
public final class PropertySp {
    private static final String NAME = "nnv_property";
    private static PropertySp sInstance;

    private final SharedPreferences mPreferences;

    private PropertySp(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PropertySp getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PropertySp(context);
        }
        return sInstance;
    }

    public String getString(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }
}

package com.nd.hy.elearnig.certificate.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes values of one named preferences file.
 */
public class SharedPreferencesTool {

    private final SharedPreferences mPreferences;

    public SharedPreferencesTool(Context context, String name) {
        mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public long getLong(String key, long defaultValue) {
        return mPreferences.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }
}

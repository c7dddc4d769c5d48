/*
 * Wraps one private SharedPreferences file, ele_exp_core.sp, behind a lazily created singleton
 * that reads and writes boolean values.
 */
package com.nd.ele.android.exp.core.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 存储CONFIG值的对象
 */
public class SharePrefUtil {

    private static final String CONFIG_NAME = "ele_exp_core.sp";
    private static SharePrefUtil mInstance;
    private static SharedPreferences mSharePreferences;

    public static SharePrefUtil getInstance(Context context) {
        // Only the first caller's context opens the file; contexts passed on later calls are
        // ignored.
        if (mInstance == null) {
            mInstance = new SharePrefUtil(context);
        }
        return mInstance;
    }

    private SharePrefUtil(Context context) {
        mSharePreferences = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mSharePreferences.getBoolean(key, defValue);
    }

    public void setValue(String key, boolean value) {
        // apply writes to disk in the background, but getBoolean sees the new value at once.
        mSharePreferences.edit().putBoolean(key, value).apply();
    }

}

package com.nd.hy.android.e.exam.center.main.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The exam center's flags kept on the device (whether a tip was shown to a user).
 */
public class MeasureSharePreUtil {

    private static MeasureSharePreUtil sInstance;

    private final SharedPreferences mPreferences;

    private MeasureSharePreUtil(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences("hyeec_measure", Context.MODE_PRIVATE);
    }

    public static synchronized MeasureSharePreUtil getInstatce(Context context) {
        if (sInstance == null) {
            sInstance = new MeasureSharePreUtil(context);
        }
        return sInstance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void setValue(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }
}

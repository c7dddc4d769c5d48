/*
 * Lazily created singleton over a private SharedPreferences file, offering boolean reads and
 * writes; KEY_WRONG_QUESTION is the one key defined here.
 */
package com.nd.ele.exercise.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 刷题配置保存util
 */
public class SharePrefUtil {
    private static SharePrefUtil mInstance = null;
    private static final String CONFIG_NAME = "e_exercise_course.sp";
    private static SharedPreferences mSharePreferences = null;

    public static final String KEY_WRONG_QUESTION = "key_wrong_question";

    private SharePrefUtil(Context paramContext) {
        mSharePreferences = paramContext.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The first call's Context opens the file; Context arguments on later calls are ignored.
     */
    public static SharePrefUtil getInstance(Context paramContext) {
        if (mInstance == null) {
            mInstance = new SharePrefUtil(paramContext);
        }
        return mInstance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mSharePreferences.getBoolean(key, defValue);
    }

    /**
     * apply() writes to disk asynchronously, while getBoolean sees the new value at once from
     * memory.
     */
    public void setValue(String key, boolean value) {
        mSharePreferences.edit().putBoolean(key, value).apply();
    }

}

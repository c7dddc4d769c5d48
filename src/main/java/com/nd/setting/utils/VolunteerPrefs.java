package com.nd.setting.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 基于 SharedPreferences 的简单字符串存储
 */
public final class VolunteerPrefs {

    /**
     * 保存字符串
     *
     * @param context 上下文
     * @param key     键
     * @param value   值
     */
    public static void saveString(final Context context, final String key, final String value) {
        // All helpers use the private "Volunteer_config" file.
        SharedPreferences sp = context.getSharedPreferences("Volunteer_config", Context.MODE_PRIVATE);
        // commit writes synchronously on the calling thread.
        sp.edit().putString(key, value).commit();
    }

    /**
     * 移除数据
     *
     * @param ctx 上下文
     * @param key 键
     */
    public static void removeString(Context ctx, String key) {
        SharedPreferences mSettings = ctx.getSharedPreferences("Volunteer_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSettings.edit();
        mEditor.remove(key);
        mEditor.commit();
    }

    /**
     * 获取字符串数据
     *
     * @param context  上下文
     * @param key      键
     * @param defValue 默认值
     */
    public static String getString(final Context context, final String key, final String defValue) {
        SharedPreferences sp = context.getSharedPreferences("Volunteer_config", Context.MODE_PRIVATE);
        // Returns defValue when the key is absent.
        return sp.getString(key, defValue);
    }
}

/*
 * Wraps SettingsStore so that every value lives in the single "weibo_sf" store. When isApplyLogin
 * is true, the key is scoped to the current user by appending WeiboConfig's current uid, so each
 * account keeps its own value. A value written with one flag setting can only be read back with
 * the same flag. The int accessors take no flag and always use the raw key, so int values are
 * shared across users.
 */
package com.nd.android.weiboui.utils.weibo;

import android.content.Context;

import com.nd.android.weiboui.utils.common.SettingsStore;
import com.nd.weibo.WeiboConfig;

public class WeiboPrefs {

    /**
     * The uid is appended with no separator, e.g. key "last_refresh" and uid 123 give
     * "last_refresh123"; the uid is read at call time, so switching users changes which stored
     * value is seen.
     */
    private static String buildKey(String key, boolean isApplyLogin) {
        if (isApplyLogin) {
            return new StringBuilder(key).append(String.valueOf(WeiboConfig.getCurrentUid())).toString();
        }
        return key;
    }

    public static void putString(Context context, String key, boolean isApplyLogin, String value) {
        SettingsStore.putString(context, "weibo_sf", buildKey(key, isApplyLogin), value);
    }

    public static void putLong(Context context, String key, boolean isApplyLogin, long value) {
        SettingsStore.putLong(context, "weibo_sf", buildKey(key, isApplyLogin), value);
    }

    public static String getString(Context context, String key, boolean isApplyLogin) {
        return SettingsStore.getString(context, "weibo_sf", buildKey(key, isApplyLogin));
    }

    public static long getLong(Context context, String key, boolean isApplyLogin) {
        return SettingsStore.getLong(context, "weibo_sf", buildKey(key, isApplyLogin));
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return SettingsStore.getInt(context, "weibo_sf", key,defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        SettingsStore.putInt(context, "weibo_sf", key,value);
    }

    public static void remove(Context context, String key, boolean isApplyLogin) {
        SettingsStore.remove(context, "weibo_sf", buildKey(key, isApplyLogin));
    }


    public static void putBoolean(Context context, String key, boolean isApplyLogin, boolean value) {
        SettingsStore.putBoolean(context, "weibo_sf", buildKey(key, isApplyLogin), value);
    }

    public static boolean getBoolean(Context context, String key, boolean isApplyLogin, boolean defaultValue) {
        return SettingsStore.getBoolean(context, "weibo_sf", buildKey(key, isApplyLogin), defaultValue);
    }

}

/*
 * A thin typed wrapper over one SharedPreferences file per current user, named "im_sdk_config_"
 * plus IMSDKGlobalVariable.getCurrentUri(), so the same key holds a separate value for each
 * account. Writes use commit, which blocks the calling thread until the value is saved. Empty keys
 * are ignored on write and answered with the default on read.
 */
package com.nd.android.coresdk.common.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.sdp.imapp.fix.Hack;

public class IMSharedPreferenceUtils {
    public static final String CONFIG_NAME = "im_sdk_config_";

    public IMSharedPreferenceUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void saveString(String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            getConfigPreferences().edit().putString(key, value).commit();
        }
    }

    public static void saveLong(String key, long value) {
        if (!TextUtils.isEmpty(key)) {
            getConfigPreferences().edit().putLong(key, value).commit();
        }
    }

    public static void saveInt(String key, int value) {
        if (!TextUtils.isEmpty(key)) {
            getConfigPreferences().edit().putInt(key, value).commit();
        }
    }

    public static String getString(String key) {
        // An empty key and a missing key both read as "", so a caller cannot tell an unset value
        // from a stored empty string.
        return TextUtils.isEmpty(key) ? "" : getConfigPreferences().getString(key, "");
    }

    public static long getLong(String key) {
        // Defaults to 0 when the key is empty or unset.
        return getLong(key, 0);
    }

    public static long getLong(String key, long defValue) {
        return !TextUtils.isEmpty(key) ? getConfigPreferences().getLong(key, defValue) : defValue;
    }

    public static int getInt(String key, int defValue) {
        return !TextUtils.isEmpty(key) ? getConfigPreferences().getInt(key, defValue) : defValue;
    }

    private static SharedPreferences getConfigPreferences() {
        // The file is looked up again on every call, so a change of current user takes effect on
        // the next read or write. A null uri gives the file name "im_sdk_config_null".
        String uid = IMSDKGlobalVariable.getCurrentUri();
        return IMSDKGlobalVariable.getContext().getSharedPreferences(CONFIG_NAME + uid, Context.MODE_PRIVATE);
    }
}

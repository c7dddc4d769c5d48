/*
 * Keeps the two auto-sync switches in a SharedPreferences file behind a lazily created singleton.
 * init must run before use. Until then every getter returns false and every setter does nothing.
 */
package com.nd.module_cloudalbum.sdk.sync.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.module_cloudalbum.ui.util.ImUtil;
import com.nd.sdp.imapp.fix.Hack;

public class SyncSettingPreferences {
    public static final String KEY_AUTO_SYNC = "key_auto_sync";
    public static final String KEY_AUTO_SYNC_ALLOW_MOBILE_NETWORK = "key_auto_sync_allow_mobile_network";

    private static SyncSettingPreferences sInstance;

    private SharedPreferences mPreferences;

    public SyncSettingPreferences() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized SyncSettingPreferences getsInstance() {
        if (sInstance == null) {
            sInstance = new SyncSettingPreferences();
        }

        return sInstance;
    }

    public void init(Context context) {
        // The file name joins a fixed prefix, the package name and the current uid, so each user
        // has separate settings. Calling init again after the user changes rebinds to that user's
        // file.
        mPreferences = context.getSharedPreferences(
                "sync_setting_sp" + context.getPackageName() + ImUtil.getCurrentUid(), Context.MODE_PRIVATE);
    }

    public boolean isAutoSyncEnable() {
        // Returns true when the key is unset, but false before init.
        return mPreferences == null ? false : mPreferences.getBoolean(KEY_AUTO_SYNC, true);
    }

    public boolean isAutoSyncAllowMobileNetworkEnable() {
        return mPreferences != null ? mPreferences.getBoolean(KEY_AUTO_SYNC_ALLOW_MOBILE_NETWORK, false) : false;
    }

    public void setAutoSyncEnable(boolean enable) {
        if (mPreferences != null) {
            // commit writes synchronously on the calling thread, and its success result is
            // ignored.
            mPreferences.edit().putBoolean(KEY_AUTO_SYNC, enable).commit();
        }
    }

    public void setAutoSyncAllowMobileNetworkEnable(boolean enable) {
        if (mPreferences != null) {
            mPreferences.edit().putBoolean(KEY_AUTO_SYNC_ALLOW_MOBILE_NETWORK, enable).commit();
        }
    }
}

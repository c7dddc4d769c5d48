/*
 * Keeps key-value settings for the current user in a private SharedPreferences file whose name
 * includes the user id, and exposes string and boolean reads with defaults plus writes.
 * getInstance creates one shared instance under double-checked locking, and that instance keeps
 * the file it opened first, so the user id is fixed by the first call.
 */
package com.nd.module_birthdaywishes.sdk.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.module_birthdaywishes.sdk.util.ImUtil2;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * @Description 应用配置存储
 */

public final class PreferenceStore {
    /**
     * volatile makes a thread that sees a non-null value also see the fully built object, which
     * the unlocked first check in getInstance depends on.
     */
    private static volatile PreferenceStore instance;
    private SharedPreferences prefs;

    private PreferenceStore() {
        // The file name is the prefix plus the current uid, e.g. uid 1001 gives
        // "birthdaywishes_sp_1001", so each user's settings stay apart.
        prefs = AppFactory.instance().getApplicationContext().getSharedPreferences("birthdaywishes_sp_" + ImUtil2.getCurrentUid(), Context.MODE_PRIVATE);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static PreferenceStore getInstance() {
        if (null == instance) {
            synchronized (PreferenceStore.class) {
                // Checked again inside the lock so that two threads that both passed the first
                // check do not build two instances.
                if (null == instance) {
                    instance = new PreferenceStore();
                }
            }
        }
        return instance;
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void putString2(String key, String data) {
        // commit() writes synchronously and blocks the caller until the value is stored; its
        // boolean result is not returned.
        prefs.edit().putString(key, data).commit();
    }

    public void putBoolean2(String key, boolean data) {
        prefs.edit().putBoolean(key, data).commit();
    }

}

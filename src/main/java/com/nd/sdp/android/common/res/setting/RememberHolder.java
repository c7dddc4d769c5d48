package com.nd.sdp.android.common.res.setting;

import com.tumblr.remember.Remember;

/**
 * The common UI's settings, kept in Remember's preferences (RememberInitLifeCycle initialises it
 * when the first activity is created). Before that, reads give the default and writes are dropped.
 */
public enum RememberHolder {
    INSTANCE;

    public int getInt(String key, int defValue) {
        if (!Remember.isInit()) {
            return defValue;
        }
        return Remember.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        if (Remember.isInit()) {
            Remember.putInt(key, value);
        }
    }
}

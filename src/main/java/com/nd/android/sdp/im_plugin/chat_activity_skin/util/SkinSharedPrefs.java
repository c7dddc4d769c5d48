package com.nd.android.sdp.im_plugin.chat_activity_skin.util;

import android.content.Context;

/**
 * The plug-in's values, kept in the named preference file under a key.
 */
public final class SkinSharedPrefs {
    private SkinSharedPrefs() {
    }

    /** The value under the key, null when none was kept. */
    public static String getString(Context context, String fileName, String key) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void putString(Context context, String fileName, String key, String value) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}

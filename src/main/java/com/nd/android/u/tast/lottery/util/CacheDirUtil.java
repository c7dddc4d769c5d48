package com.nd.android.u.tast.lottery.util;

import android.content.Context;

import java.io.File;

/**
 * The lottery's cache folders, which the settings' clear-cache empties: its data in the app's
 * cache, its files in the app's files.
 */
public final class CacheDirUtil {
    private CacheDirUtil() {
    }

    public static String getDataCachePath(Context context) {
        return new File(context.getCacheDir(), "lottery").getAbsolutePath();
    }

    public static String getFileCachePath(Context context) {
        return new File(context.getFilesDir(), "lottery").getAbsolutePath();
    }
}

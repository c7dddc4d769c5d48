package com.common.android.utils;

import android.content.Context;

import java.io.File;

/**
 * The cache folders of the common Android utilities: the application's internal and external ones.
 */
public final class CacheDirUtils {

    private CacheDirUtils() {
    }

    public static String getCachePath(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }

    /** the external cache folder, "" when the device has none */
    public static String getCacheDirPath(Context context) {
        File dir = context.getExternalCacheDir();
        return dir == null ? "" : dir.getAbsolutePath();
    }
}

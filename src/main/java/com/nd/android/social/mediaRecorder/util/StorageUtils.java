package com.nd.android.social.mediaRecorder.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class StorageUtils {

    private StorageUtils() {
    }

    /**
     * The folder dirName in the app's cache (external when mounted), made when missing.
     */
    public static File getIndividualCacheDirectory(Context context, String dirName) {
        File cacheDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDir = context.getExternalCacheDir();
        }
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        File dir = new File(cacheDir, dirName);
        if (!dir.exists() && !dir.mkdirs()) {
            return cacheDir;
        }
        return dir;
    }
}

package com.nd.sdp.im.common.utils.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/** Where the IM SDK keeps its files on external storage. */
public final class StorageUtils {
    private StorageUtils() {
    }

    /** Whether external storage is mounted for writing. */
    public static boolean isSdCardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The application's cache folder on external storage (made where missing), null without one. */
    public static String getSDCardCacheDir(Context context) {
        File dir = context == null ? null : context.getExternalCacheDir();
        if (dir == null) {
            return null;
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}

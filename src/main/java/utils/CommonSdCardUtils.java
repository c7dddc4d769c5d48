package utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Cache folders of the social components on the SD card and in internal storage.
 */
public final class CommonSdCardUtils {

    private CommonSdCardUtils() {
    }

    public static boolean isSdCardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The app's cache folder on the SD card (with a trailing separator), or "" without one. */
    public static String getSDCardCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        return dir == null ? "" : dir.getAbsolutePath() + File.separator;
    }

    /** The app's internal cache folder (with a trailing separator). */
    public static String getInternalStoreCacheDir(Context context) {
        return context.getCacheDir().getAbsolutePath() + File.separator;
    }
}

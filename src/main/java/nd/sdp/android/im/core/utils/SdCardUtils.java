/*
 * Locates external storage paths: the storage root, the app's external cache directory and the
 * installed APK file. The mount check is computed once and kept in a static field for the
 * process's life, so later mount changes are not seen. The cache directory is kept only once it is
 * non-empty.
 */
package nd.sdp.android.im.core.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.List;
import java.util.Locale;

public final class SdCardUtils {
    /**
     * Null until the first isSdCardExist call; after that the first result is returned every time.
     */
    private static Boolean sdCardExistCache = null;

    private static String sdCardCacheDirCache = null;

    private SdCardUtils() {
    }

    public static String getSdCardPath() {
        // Stays null when the cached check says storage is not mounted.
        String path = null;
        if (isSdCardExist()) {
            File sdcardFile = Environment.getExternalStorageDirectory();
            path = sdcardFile.toString();
        }
        return path;
    }

    private static boolean isSdCardMounted() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    public static boolean isSdCardExist() {
        if (sdCardExistCache == null) {
            sdCardExistCache = isSdCardMounted();
        }
        return sdCardExistCache;
    }

    /**
     * Scans installed applications for this app's own package and returns its sourceDir. Returns
     * the empty string if the package is not listed or that file no longer exists.
     */
    public static String getInstalledApkPath(Context context) {
        String packageName = context.getPackageName();
        PackageManager ins = context.getPackageManager();
        List<ApplicationInfo> pkgs = ins.getInstalledApplications(PackageManager.GET_META_DATA);

        if (pkgs != null) {
            for (ApplicationInfo pkg : pkgs) {
                if (packageName.equals(pkg.packageName)) {
                    String sourceDir = pkg.sourceDir;
                    File f = new File(sourceDir);
                    if (!f.exists()) {
                        sourceDir = "";
                    }
                    return sourceDir;
                }
            }
        }
        return "";
    }

    private static String computeSdCardCacheDir(Context context) {
        String path = "";
        // From API 8 the system external cache dir is used, with a trailing separator. Older
        // versions build <storage>/Android/data/<package>/cache/ by hand. Both give "" when no
        // directory is available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            File cacheDir = context.getExternalCacheDir();
            if (cacheDir != null) {
                path = ensureTrailingSeparator(cacheDir.getPath());
            }
        } else {
            if (isSdCardExist()) {
                path = String.format(Locale.getDefault(), getSdCardPath() + "/Android/data/%s/cache/", context.getPackageName());
            }
        }
        return path;
    }

    public static String getSDCardCacheDir(Context context) {
        // Only a non-empty result is kept, so an empty one, e.g. with storage unmounted, is
        // recomputed on the next call.
        if (TextUtils.isEmpty(sdCardCacheDirCache)) {
            sdCardCacheDirCache = computeSdCardCacheDir(context);
        }
        return sdCardCacheDirCache;
    }

    private static String ensureTrailingSeparator(String path) {
        // Empty paths and paths already ending in the separator are returned as is; "/a/cache"
        // becomes "/a/cache/".
        if (TextUtils.isEmpty(path) || path.endsWith(File.separator)) {
            return path;
        }
        return path + File.separator;
    }
}

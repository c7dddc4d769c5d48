/*
 * Picks a directory for cached files: external storage's Android/data/<package>/cache when
 * external is requested, storage is mounted and write permission is granted, otherwise the
 * context's internal cache dir, and as a last resort a hand-built path under /data/data.
 * getDiskCacheDir always asks for the external variant, and getCacheSubDir makes a named child
 * under that result, falling back to the parent when the child cannot be made.
 */
package com.nd.module_birthdaywishes.sdk.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class CacheDirUtils {

    public static File getDiskCacheDir(Context context) {
        return getCacheDir(context, true);
    }

    public static File getCacheSubDir(Context context, String child) {

        File parent = getDiskCacheDir(context);
        File file = new File(parent, child);
        // mkdir makes only one level, so the parent is returned whenever the child cannot be
        // created.
        if (file.exists() || file.mkdir()) {
            return file;
        } else {
            return parent;
        }
    }

    public static File getCacheDir(Context context, boolean external) {
        File appCacheDir = null;
        String externalStorageState = "";
        // On a NullPointerException the state stays empty, which fails the mounted check below, so
        // external storage is skipped.
        try {
            externalStorageState = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
            ;
        }

        if (external && "mounted".equals(externalStorageState) && hasStoragePermission(context)) {
            appCacheDir = getExternalAppCacheDir(context);
        }

        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }

        // Reached only when context.getCacheDir() returns null; this path is not created here.
        if (appCacheDir == null) {
            String cacheDirPath = "/data/data/" + context.getPackageName() + "/cache/";
            appCacheDir = new File(cacheDirPath);
        }

        return appCacheDir;
    }

    private static File getExternalAppCacheDir(Context context) {
        File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
        File appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
        // Null tells getCacheDir to fall back to internal storage.
        if (!appCacheDir.exists() && !appCacheDir.mkdirs()) {
            return null;
        } else {
            return appCacheDir;
        }
    }

    private static boolean hasStoragePermission(Context context) {
        int perm = context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
        // 0 is PackageManager.PERMISSION_GRANTED.
        return perm == 0;
    }
}

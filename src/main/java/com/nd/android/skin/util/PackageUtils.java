package com.nd.android.skin.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Package facts the skin library needs.
 */
public final class PackageUtils {

    private PackageUtils() {
    }

    /**
     * @return the theme the activity declares in the manifest, else the application's, 0 for none
     */
    public static int getOriginalThemeId(Context context) {
        if (!(context instanceof Activity)) {
            return context.getApplicationInfo().theme;
        }
        try {
            ActivityInfo info = context.getPackageManager().getActivityInfo(((Activity) context).getComponentName(), 0);
            return info.getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            return context.getApplicationInfo().theme;
        }
    }

    /**
     * @return the package name of the APK (a skin package) at path, null when it is none
     */
    public static String getPackageName(Context context, String path) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
        return info == null ? null : info.packageName;
    }
}

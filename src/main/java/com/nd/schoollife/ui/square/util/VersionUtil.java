package com.nd.schoollife.ui.square.util;

import android.os.Build;

/**
 * The device's Android version.
 */
public final class VersionUtil {

    private VersionUtil() {
    }

    public static boolean isApiLevelAtLeast(int level) {
        return Build.VERSION.SDK_INT >= level;
    }
}

package com.nd.schoollife.ui.square.util;

/**
 * The device's Android version, under the name the square's views use.
 */
public final class AndroidVersion {

    private AndroidVersion() {
    }

    public static boolean isApiAtLeast(int level) {
        return VersionUtil.isApiLevelAtLeast(level);
    }
}

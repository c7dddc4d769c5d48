package com.nd.android.backpacksystem.sdk.util;

import com.nd.smartcan.commons.util.logger.Logger;

/**
 * Slow-call log of the backpack SDK: when enabled, a request that took at least the minimum time
 * (milliseconds) is written as a warning.
 */
public final class SdkLog {
    private static final String TAG = "BackpackSdk";
    private static boolean sEnableLog;
    private static int sMinTime;

    private SdkLog() {
    }

    public static void setEnableLog(boolean enableLog) {
        sEnableLog = enableLog;
    }

    public static void setMinTime(int minTime) {
        sMinTime = minTime;
    }

    public static void writeLog(String method, String url, long startTime) {
        long cost = System.currentTimeMillis() - startTime;
        if (sEnableLog && cost >= sMinTime) {
            Logger.w(TAG, method + " " + url + " : " + cost + "ms");
        }
    }
}

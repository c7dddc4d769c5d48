package com.nd.smartcan.datatransfer.utils;

import com.nd.smartcan.commons.util.logger.Logger;

/**
 * DataTransfer的日志
 */
public final class L {
    private static final String TAG = "DataTransfer";

    private L() {
    }

    public static void d(String message) {
        Logger.d(TAG, message);
    }

    public static void w(String message) {
        Logger.w(TAG, message);
    }
}

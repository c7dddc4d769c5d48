package com.nd.smartcan.appfactory.utils;

import android.util.Log;

import com.nd.android.exception.ExcLevel;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.versionhistory.util.VersionHistoryReporter;

import java.util.Map;

/**
 * Reports the app factory's exceptions (a js sdk error code of the module) and logs the ones it
 * only notes.
 */
public final class ExceptionUtils {

    private static final String TAG = "ExceptionUtils";

    private ExceptionUtils() {
    }

    /**
     * Sends one business exception through the exception reporter; see VersionHistoryReporter.
     */
    public static boolean uploadException(String module, int jsSdkErrCode, Exception e, ExcLevel level,
                                          String traceId, Map<String, Object> ext) {
        return VersionHistoryReporter.report(module, jsSdkErrCode, e, level, traceId, ext);
    }

    public static void logException(Exception e) {
        if (e != null) {
            Logger.w(TAG, Log.getStackTraceString(e));
        }
    }

    public static void LogException(Exception e) {
        logException(e);
    }
}

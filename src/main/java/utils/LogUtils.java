package utils;

import com.nd.smartcan.commons.util.logger.Logger;

/**
 * Log lines of the social components, through the app's Logger.
 */
public final class LogUtils {

    private static final String TAG = "Social";

    private LogUtils() {
    }

    public static void d(String tag, String msg) {
        Logger.d(tag, msg);
    }

    public static void e(String msg) {
        Logger.e(TAG, msg);
    }

    public static void e(String msg, Throwable t) {
        Logger.e(TAG, msg + ": " + t);
    }
}

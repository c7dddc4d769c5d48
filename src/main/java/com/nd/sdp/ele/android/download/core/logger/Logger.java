package com.nd.sdp.ele.android.download.core.logger;

import android.util.Log;

/**
 * The download SDK's log: Android's log, or the logger the app sets.
 */
public class Logger implements ILogger {
    private static volatile ILogger sLogger = new Logger();

    public static ILogger getLogger() {
        return sLogger;
    }

    /** A null logger puts Android's log back. */
    public static void setLogger(ILogger logger) {
        sLogger = logger == null ? new Logger() : logger;
    }

    @Override
    public void debug(String tag, String message) {
        Log.d(tag, message);
    }

    @Override
    public void info(String tag, String message) {
        Log.i(tag, message);
    }

    @Override
    public void warn(String tag, String message) {
        Log.w(tag, message);
    }

    @Override
    public void error(String tag, String message) {
        Log.e(tag, message);
    }
}

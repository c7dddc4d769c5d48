package com.nd.android.sdp.im.common.emotion.library.logger;

import android.util.Log;

/** Where the emotion library reports its errors; the host program may set its own logger. */
public final class EmotionErrorLogger {

    public interface ErrorLogger {
        void log(String tag, String msg);
    }

    private static ErrorLogger sErrorLogger;

    private EmotionErrorLogger() {
    }

    public static void setErrorLogger(ErrorLogger errorLogger) {
        sErrorLogger = errorLogger;
    }

    public static void log(String tag, String msg) {
        ErrorLogger logger = sErrorLogger;
        if (logger != null) {
            logger.log(tag, msg);
        } else {
            Log.e(tag, msg);
        }
    }
}

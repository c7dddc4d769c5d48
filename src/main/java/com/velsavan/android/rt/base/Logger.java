package com.velsavan.android.rt.base;

import android.util.Log;

/**
 * Logging of the rich text view, under the tag "RichText"; v() writes only while isDebug()
 * holds (adb shell setprop log.tag.RichText VERBOSE).
 */
public final class Logger {

    public static final String TAG = "RichText";

    private Logger() {
    }

    public static boolean isDebug() {
        return Log.isLoggable(TAG, Log.VERBOSE);
    }

    public static void v(String msg) {
        if (isDebug()) {
            Log.v(TAG, msg);
        }
    }

    public static void e(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}

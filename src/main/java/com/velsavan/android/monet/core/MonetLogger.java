package com.velsavan.android.monet.core;

import android.util.Log;

/**
 * Logging of the Monet image loader, under the tag "Monet". dd() writes only while debug() holds,
 * that is while the tag is loggable at DEBUG level (adb shell setprop log.tag.Monet DEBUG).
 */
public final class MonetLogger {

    public static final String TAG = "Monet";

    private MonetLogger() {
    }

    public static boolean debug() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void dd(String msg) {
        if (debug()) {
            Log.d(TAG, msg);
        }
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void w(String msg, Throwable throwable) {
        Log.w(TAG, msg, throwable);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}

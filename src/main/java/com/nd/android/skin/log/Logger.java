package com.nd.android.skin.log;

import android.util.Log;

/**
 * The skin library's log, tagged with the class that writes.
 */
public final class Logger {

    private Logger() {
    }

    public static void w(Class<?> cls, String message) {
        Log.w(cls.getSimpleName(), message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}

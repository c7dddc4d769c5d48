package com.nd.hy.android.commons.util;

import android.util.Log;

/**
 * Short logging of the e-learning modules: a message, formatted with its arguments when it has
 * any, or a throwable.
 */
public final class Ln {

    private static final String TAG = "Ln";

    private Ln() {
    }

    public static int d(Object message, Object... args) {
        return Log.d(TAG, text(message, args));
    }

    public static int e(Object message, Object... args) {
        return Log.e(TAG, text(message, args));
    }

    public static int e(Throwable t) {
        return Log.e(TAG, String.valueOf(t), t);
    }

    private static String text(Object message, Object... args) {
        if (message instanceof Throwable) {
            return Log.getStackTraceString((Throwable) message);
        }
        String text = String.valueOf(message);
        if (args == null || args.length == 0) {
            return text;
        }
        try {
            return String.format(text, args);
        } catch (RuntimeException e) {
            return text;
        }
    }
}

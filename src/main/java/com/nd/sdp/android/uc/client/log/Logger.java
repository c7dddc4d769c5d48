package com.nd.sdp.android.uc.client.log;

import android.util.Log;

/**
 * The log of the UC REST client (tag "UcClient").
 */
public final class Logger {
    private static final String TAG = "UcClient";

    private Logger() {
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void w(String message) {
        Log.w(TAG, message);
    }

    public static void e(Throwable e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}

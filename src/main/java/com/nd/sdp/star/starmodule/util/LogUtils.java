package com.nd.sdp.star.starmodule.util;

import android.util.Log;

public final class LogUtils {

    private LogUtils() {
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}

package com.nd.sdp.ele.android.video.common.log;

import android.util.Log;

/**
 * The video SDK's debug log, on while the player's debug log is enabled
 * ({@code VideoPlayer.enableDebugLog}).
 */
public final class Logger {

    private static final String TAG = "VideoPlayer";
    private static boolean sEnabled;

    private Logger() {
    }

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public static void debug(Object caller, String message) {
        if (sEnabled) {
            Log.d(caller instanceof String ? (String) caller : caller.getClass().getSimpleName(), message);
        }
    }

    public static void printStackTrace(Throwable throwable) {
        Log.w(TAG, throwable);
    }
}

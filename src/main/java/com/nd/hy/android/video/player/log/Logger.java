package com.nd.hy.android.video.player.log;

import android.util.Log;

/**
 * The video component's log.
 */
public class Logger {

    private static final String TAG = "VideoPlayer";

    public static void printStackTrace(Throwable throwable) {
        Log.w(TAG, throwable);
    }
}

package com.nd.sdp.android.gallery.logger;

import android.util.Log;

/**
 * The gallery's log, under one tag.
 */
public final class GalleryLogger {

    private static final String TAG = "Gallery";

    private GalleryLogger() {
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}

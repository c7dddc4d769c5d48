package com.nd.android.sdp.common.photopicker.utils;

import android.os.SystemClock;

/**
 * Tells a second tap within half a second of the first.
 */
public final class NoDoubleClickUtils {

    private static final long INTERVAL = 500;
    private static long sLastClickTime;

    private NoDoubleClickUtils() {
    }

    public static synchronized boolean isDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean doubleClick = sLastClickTime != 0 && now - sLastClickTime < INTERVAL;
        sLastClickTime = now;
        return doubleClick;
    }
}

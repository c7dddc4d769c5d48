package com.nd.hy.android.elearning.specialtycourse.utils;

/**
 * Tells a second tap within half a second from a new one.
 */
public class FastClickUtils {

    private static final long INTERVAL = 500;
    private static long sLastClickTime;

    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - sLastClickTime < INTERVAL;
        sLastClickTime = now;
        return fast;
    }
}

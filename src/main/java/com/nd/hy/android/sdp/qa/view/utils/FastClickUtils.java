package com.nd.hy.android.sdp.qa.view.utils;

/**
 * Tells a second tap within 600 ms of the last accepted one (the Q&A's buttons ignore it).
 */
public class FastClickUtils {

    private static long mLastClickTime;

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (0 < time && time - mLastClickTime < 600) {
            return true;
        }
        mLastClickTime = time;
        return false;
    }
}

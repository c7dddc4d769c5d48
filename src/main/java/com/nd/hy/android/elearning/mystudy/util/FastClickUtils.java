/*
 * Reports a click as a double click if it comes under 600 ms after the last accepted one; all
 * callers share one static timestamp.
 */
package com.nd.hy.android.elearning.mystudy.util;

/**
 * 防止快速双击时启动或触发2个行为。
 */
public class FastClickUtils {

    private static long mLastClickTime;
    public static boolean isFastDoubleClick() {
        long mTime = System.currentTimeMillis();
        long DiffTime = mTime - mLastClickTime;
        if (0 < mTime && DiffTime < 600) {
            return true;
        }
        mLastClickTime = System.currentTimeMillis();
        return false;
    }
}

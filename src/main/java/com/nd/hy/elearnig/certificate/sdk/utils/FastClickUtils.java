/*
 * Debounces clicks app-wide with one static timestamp shared by every caller.
 */
package com.nd.hy.elearnig.certificate.sdk.utils;

public class FastClickUtils {

    private static long mLastClickTime;

    /**
     * 是否快速双击，如果是快速双击则返回true，否则返回false
     *
     * @return true 快速双击  false 非快速双击
     */
    public static boolean isFastDoubleClick() {
        boolean fast;
        long time = System.currentTimeMillis();
        long timeD = time - mLastClickTime;
        // The timestamp only moves on an accepted click, e.g. accepted at t, then t+500 is fast
        // and t+700 is accepted and restarts the 600 ms window.
        if (0 < time && timeD < 600) {
            fast = true;
        } else {
            fast = false;
            mLastClickTime = System.currentTimeMillis();
        }
        return fast;
    }
}

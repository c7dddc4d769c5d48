/*
 * One static timestamp is shared by every caller; a call within 600 ms of the last accepted click
 * returns true, and only accepted clicks reset it.
 */
package com.nd.ele.android.note.util;

public class FastClickUtils {
    private static long mLastClickTime;

    public static boolean isFastDoubleClick() {
        long mCurTime = System.currentTimeMillis();
        long mTimeStamp = mCurTime - mLastClickTime;

        if (0 < mCurTime && mTimeStamp < 600) {
            return true;
        }

        mLastClickTime = System.currentTimeMillis();
        return false;
    }
}

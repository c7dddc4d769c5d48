/*
 * Logging wrappers that prefix the caller's tag with a fixed module path. i, d, w and e write to
 * android.util.Log, while iLocal and iQtiLocal write through the smartcan Logger under their own
 * prefixes. Null messages are dropped by every method.
 */
package com.nd.ele.android.exp.common.utils;

import android.util.Log;

import com.nd.smartcan.commons.util.logger.Logger;

/**
 * 日志工具
 */
public class ExpLog {

    /**
     * A static switch shared by all callers and on by default. It gates only d, and so also
     * printCurrentThreadId.
     */
    private static boolean sDebug = true;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    private static final String TAG = "ele-exp/ide/";
    private static final String TAG_LOCAL = "ele-exp/local/";
    private static final String TAG_QTI_LOCAL = "ele-exp/qti/local/";

    public static void i(String tag, String msg) {
        if (null != msg) {
            Log.i(TAG + tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (null != msg && sDebug) {
            Log.d(TAG + tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (null != msg) {
            Log.w(TAG + tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (null != msg) {
            Log.e(TAG + tag, msg);
        }
    }

    public static void iLocal(String tag, String msg) {
        if (null != msg) {
            Logger.write(4, TAG_LOCAL + tag, msg);
        }
    }

    public static void iQtiLocal(String tag, String msg) {
        if (null != msg) {
            Logger.write(4, TAG_QTI_LOCAL + tag, msg);
        }
    }

    /**
     * 打印当前线程的id
     *
     * @param tag
     */
    public static void printCurrentThreadId(String tag) {
        // Goes through d, so nothing is printed while debug is off.
        ExpLog.d(tag, "id=" + Thread.currentThread().getId());
    }
}

/*
 * Static logging wrapper that prefixes each caller tag with a fixed component prefix, so tag "Foo"
 * is logged as "ele-barrier/ide/Foo", and silently drops null messages. Debug output is gated by a
 * global flag that starts out true. iLocal writes through the framework Logger under a separate
 * local prefix instead of going through android.util.Log.
 */
package com.nd.ele.android.barrier.data.common;

import android.util.Log;

import com.nd.smartcan.commons.util.logger.Logger;

public class BarLog {

    private static final String TAG = "ele-barrier/ide/";
    private static final String TAG_LOCAL = "ele-barrier/local/";

    private static boolean sDebug = true;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void i(String tag, String log) {
        if (log != null) {
            Log.i(TAG + tag, log);
        }
    }

    public static void d(String tag, String log) {
        if (log != null && sDebug) {
            Log.d(TAG + tag ,log);
        }
    }

    public static void w(String tag, String log) {
        if (log != null) {
            Log.w(TAG + tag, log);
        }
    }

    public static void e(String tag, String log) {
        if (log != null) {
            Log.e(TAG + tag, log);
        }
    }

    public static void iLocal(String tag, String log) {
        if (log != null) {
            Logger.write(Log.INFO, TAG_LOCAL + tag, log);
        }
    }

    public static void printCurrentThreadId(String tag) {
        d(tag, "id=" + Thread.currentThread().getId());
    }
}

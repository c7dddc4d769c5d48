/*
 * Gates debug output by level and by the app's debuggable flag. D has level 1 and E has level 2.
 * sDebugLevel starts at 0, so both print until setDebug raises the threshold. Every print writes
 * with Log.d under the constant's tag, even for E.
 */
package com.nd.hy.android.hermes.frame.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * <p>Description 设置日志显示级别，比如：<code>HermesLogger.setDebug(HermesLogger.D)</code>
 */

public enum HermesLogger {
    D(1, "Hms Normal"), E(2, "Hms Error");

    private int mLevel;
    private String mTag;
    private static int sDebugLevel;
    /**
     * Read once when the class loads; if AppContextUtil has no context yet, it stays false and
     * nothing is ever printed.
     */
    private static boolean sIsAppDebuggable = false;

    static {
        final Context ctx = AppContextUtil.getContext();
        if (ctx != null) {
            sIsAppDebuggable = isDebuggable(AppContextUtil.getContext());
        }
    }

    HermesLogger(int level, String tag) {
        mLevel = level;
        mTag = tag;
    }

    private static boolean isDebuggable(Context ctx) {
        if (ctx != null) {
            ApplicationInfo appInfo = ctx.getApplicationInfo();
            return appInfo != null && (0 != (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        }
        return false;
    }

    /** 判断当前日志级别是否低于错误级别 */
    public static boolean isDebugLevel() {
        // True while the threshold is 0 or 1, that is, while D messages still print.
        return sDebugLevel < E.mLevel;
    }

    public static void setDebug(HermesLogger level) {
        if (level == null) {
            // Null resets to 0, letting every level print.
            sDebugLevel = 0;
        } else {
            sDebugLevel = level.mLevel;
        }
    }

    public void print(String logInfo) {
        if (!sIsAppDebuggable) {
            return;
        }
        // With setDebug(E), the threshold is 2, so D (1) is skipped and E (2) prints.
        if (mLevel >= sDebugLevel) {
            Log.d(mTag, logInfo);
        }
    }

    public void print(Object src, String logInfo) {
        if (!sIsAppDebuggable) {
            return;
        }
        if (mLevel >= sDebugLevel) {
            Log.d(mTag, new StringBuilder().append(src.toString()).append(" ").append(logInfo).toString());
        }
    }

    public void print(Throwable exception) {
        if (!sIsAppDebuggable) {
            return;
        }
        if (mLevel >= sDebugLevel) {
            Log.d(mTag, exception.toString());
        }
    }
}

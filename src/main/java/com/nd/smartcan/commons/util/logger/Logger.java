package com.nd.smartcan.commons.util.logger;

import android.util.Log;

/**
 * The SDK's log facade: every line goes to logcat and, when one is installed, to the
 * {@link ILoggerStrategy} set through {@link #setStrategy(ILoggerStrategy)}.
 */
public final class Logger {

    private static volatile ILoggerStrategy sStrategy;
    private static volatile int sLevel = Log.VERBOSE;
    private static volatile boolean sUseLogcat = true;
    private static volatile boolean sUseStrategy = true;

    private Logger() {
    }

    public static void setStrategy(ILoggerStrategy strategy) {
        sStrategy = strategy;
    }

    /**
     * The lowest level written (a Log level; above Log.ASSERT nothing is written), and where:
     * to logcat, and to the installed strategy.
     */
    public static void configure(int level, boolean useLogcat, boolean useStrategy) {
        sLevel = level;
        sUseLogcat = useLogcat;
        sUseStrategy = useStrategy;
    }

    public static void write(int level, String tag, String msg) {
        if (level < sLevel) {
            return;
        }
        if (msg == null) {
            msg = "null";
        }
        if (sUseLogcat) {
            Log.println(level, tag == null ? "Logger" : tag, msg);
        }
        ILoggerStrategy strategy = sStrategy;
        if (strategy != null && sUseStrategy) {
            strategy.print(level, tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        write(Log.VERBOSE, tag, msg);
    }

    public static void d(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        write(Log.WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        write(Log.ERROR, tag, msg);
    }

    public static void v(Class<?> cls, String msg) {
        v(tagOf(cls), msg);
    }

    public static void d(Class<?> cls, String msg) {
        d(tagOf(cls), msg);
    }

    public static void i(Class<?> cls, String msg) {
        i(tagOf(cls), msg);
    }

    public static void w(Class<?> cls, String msg) {
        w(tagOf(cls), msg);
    }

    public static void e(Class<?> cls, String msg) {
        e(tagOf(cls), msg);
    }

    private static String tagOf(Class<?> cls) {
        return cls == null ? "Logger" : cls.getSimpleName();
    }
}

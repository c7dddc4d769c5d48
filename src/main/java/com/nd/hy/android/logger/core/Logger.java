package com.nd.hy.android.logger.core;

import android.content.Context;
import android.util.Log;

/**
 * The e-learning file logger's entry: {@link #init} once, then the root logger. Its file and
 * database appenders are not in this program; the root logger writes to the system log.
 */
public class Logger {

    private static final Logger ROOT = new Logger("root");

    private final String mName;

    private Logger(String name) {
        mName = name;
    }

    public static void init(Context context) {
    }

    public static Logger getRootLogger() {
        return ROOT;
    }

    public void debug(String message) {
        Log.d(mName, message);
    }
}

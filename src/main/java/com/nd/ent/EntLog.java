package com.nd.ent;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * The logs of the parts of the program: one {@link ILog} a package, writing to the Android log
 * with the part's name before each tag.
 */
public final class EntLog {
    private static final EntLog INSTANCE = new EntLog();

    private final Map<String, ILog> mLogs = new HashMap<>();

    private EntLog() {
    }

    public static EntLog instance() {
        return INSTANCE;
    }

    /** The log of the package, made on first use; its lines are tagged "name/tag". */
    public synchronized ILog get(String packageName, final String name) {
        ILog log = mLogs.get(packageName);
        if (log == null) {
            log = new ILog() {
                @Override
                public void d(String tag, String msg) {
                    Log.d(name + "/" + tag, String.valueOf(msg));
                }

                @Override
                public void w(String tag, String msg) {
                    Log.w(name + "/" + tag, String.valueOf(msg));
                }

                @Override
                public void w(String tag, String msg, Throwable tr) {
                    Log.w(name + "/" + tag, String.valueOf(msg), tr);
                }

                @Override
                public void e(String tag, String msg) {
                    Log.e(name + "/" + tag, String.valueOf(msg));
                }
            };
            mLogs.put(packageName, log);
        }
        return log;
    }

    /** The throwable's message, or its class name when it has none. */
    public static String getMessage(Throwable e) {
        if (e == null) {
            return "";
        }
        String message = e.getMessage();
        return message == null ? e.getClass().getName() : message;
    }
}

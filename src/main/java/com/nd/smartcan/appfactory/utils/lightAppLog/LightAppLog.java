package com.nd.smartcan.appfactory.utils.lightAppLog;

import com.nd.smartcan.commons.util.logger.Logger;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The light component update's own log: lines are collected and written to the log file set by
 * init (ConfigLog) on commit.
 */
public final class LightAppLog {

    private static final String TAG = "LightAppLog";

    private static final List<String> LINES = new ArrayList<>();

    private static String sPath;

    private LightAppLog() {
    }

    public static synchronized void init(String path) {
        sPath = path;
    }

    public static void i(String msg) {
        add("I", null, msg);
    }

    public static void i(String tag, String msg) {
        add("I", tag, msg);
    }

    public static void e(String msg) {
        add("E", null, msg);
    }

    public static void e(String tag, String msg) {
        add("E", tag, msg);
    }

    private static synchronized void add(String level, String tag, String msg) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        LINES.add(time + " " + level + (tag == null ? "" : " " + tag) + ": " + msg);
    }

    /**
     * Appends the collected lines to the log file (when one is set) and starts a new collection.
     */
    public static synchronized void commit() {
        if (sPath != null && !LINES.isEmpty()) {
            Writer writer = null;
            try {
                writer = new FileWriter(sPath, true);
                for (String line : LINES) {
                    writer.write(line);
                    writer.write('\n');
                }
            } catch (IOException e) {
                Logger.w(TAG, "cannot write " + sPath + ": " + e.getMessage());
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        LINES.clear();
    }
}

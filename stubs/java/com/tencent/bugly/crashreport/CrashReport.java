package com.tencent.bugly.crashreport;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Stand-in for the Tencent Bugly crash reporting SDK, which no package registry serves: it records
 * each crash (uncaught, or posted as caught) as a text file under the app's files/crashreport
 * folder, with the app id, version and user, instead of uploading it to Bugly's servers.
 */
public final class CrashReport {

    private static volatile File sDir;
    private static volatile String sAppId;
    private static volatile String sAppVersion;
    private static volatile String sUserId;

    private CrashReport() {
    }

    public static synchronized void initCrashReport(Context context, String appId, boolean isDebug) {
        sDir = new File(context.getFilesDir(), "crashreport");
        sAppId = appId;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                record("uncaught", throwable);
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }

    public static void postCatchedException(Throwable throwable) {
        record("caught", throwable);
    }

    public static void setUserId(String userId) {
        sUserId = userId;
    }

    public static void setAppVersion(Context context, String version) {
        sAppVersion = version;
    }

    private static synchronized void record(String kind, Throwable throwable) {
        File dir = sDir;
        if (dir == null || throwable == null || (!dir.isDirectory() && !dir.mkdirs())) {
            return;
        }
        File file = new File(dir, "crash_" + System.currentTimeMillis() + "_" + kind + ".txt");
        try {
            PrintWriter out = new PrintWriter(new FileWriter(file));
            try {
                out.println("appId=" + sAppId);
                out.println("appVersion=" + sAppVersion);
                out.println("userId=" + sUserId);
                throwable.printStackTrace(out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // nothing is recorded when the folder can't be written
        }
    }
}

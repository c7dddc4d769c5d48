package com.torsavio.smartbaseutils.utils;

import android.content.Context;

/**
 * The debug crash log: once set up, an uncaught exception is saved under the cache's errorLog
 * folder before the app ends (com.torsavio.smartbaseutils.app.CrashHandler).
 */
public class CrashHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        Thread.setDefaultUncaughtExceptionHandler(new com.torsavio.smartbaseutils.app.CrashHandler(context) {
            @Override
            public boolean submitError(String error) {
                return false;
            }

            @Override
            public void appColosUponDeal() {
            }
        });
    }
}

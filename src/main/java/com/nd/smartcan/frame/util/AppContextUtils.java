package com.nd.smartcan.frame.util;

import android.content.Context;

/**
 * Holds the application context for the SDK layers; set by the AppDelegate when the
 * framework starts (or by {@link #init(Context)}).
 */
public final class AppContextUtils {

    private static Context sContext;
    private static long sMafInitMilTime;

    private AppContextUtils() {
    }

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        sContext = app == null ? context : app;
        if (sMafInitMilTime == 0) {
            sMafInitMilTime = System.currentTimeMillis();
        }
    }

    public static Context getContext() {
        return sContext;
    }

    /** The time (ms since the epoch) at which the framework got its context. */
    public static long getMafInitMilTime() {
        return sMafInitMilTime;
    }
}

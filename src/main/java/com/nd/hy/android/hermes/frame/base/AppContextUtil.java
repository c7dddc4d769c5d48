package com.nd.hy.android.hermes.frame.base;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * The application context of the e-learning modules, set by each module's start, and whether the
 * application finished starting.
 */
public final class AppContextUtil {

    private static Context sContext;
    private static volatile boolean sReady;

    private AppContextUtil() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return sContext;
    }

    public static String getString(int resId, Object... formatArgs) {
        // without arguments the string as it stands: its callers format it themselves
        return formatArgs.length == 0 ? sContext.getString(resId) : sContext.getString(resId, formatArgs);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(sContext, resId);
    }

    public static boolean isReady() {
        return sReady;
    }

    public static void setIsReady(boolean ready) {
        sReady = ready;
    }
}

package com.nd.hy.android.cs.wrap.base;

import android.content.Context;

/**
 * The application context the upload wrapper was started with.
 */
public final class ContextUtil {

    private static Context sContext;

    private ContextUtil() {
    }

    public static Context getContext() {
        return sContext;
    }

    public static void setContext(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }
}

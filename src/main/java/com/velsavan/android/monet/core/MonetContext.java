package com.velsavan.android.monet.core;

import android.content.Context;

/**
 * The application context that Monet was started with, for code that has no context at hand.
 */
public final class MonetContext {

    private static volatile Context sContext;

    private MonetContext() {
    }

    public static void init(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getContext() {
        return sContext;
    }
}

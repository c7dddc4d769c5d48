package com.nd.paysdk.utils;

import android.content.Context;

/**
 * Plain stand-in for the pay SDK's native core (the "core" library and its classes), which this
 * machine cannot have: the library never loads, so the SDK does not start and every payment
 * fails (answers unpaid).
 */
public final class NdSafe {

    private NdSafe() {
    }

    /** @return 0 when the library loaded; -1: it is not there */
    public static int loadLib(Context context, String name) {
        return -1;
    }

    /** @return 0 when the core started; -1: there is no core */
    public static int init(Context context) {
        return -1;
    }

    /** A class of the core, null: there is none. */
    public static Class<?> findClass(String className) {
        return null;
    }
}

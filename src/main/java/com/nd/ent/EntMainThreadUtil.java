package com.nd.ent;

import android.os.Looper;

/**
 * Whether the caller runs on the main thread.
 */
public final class EntMainThreadUtil {
    private EntMainThreadUtil() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}

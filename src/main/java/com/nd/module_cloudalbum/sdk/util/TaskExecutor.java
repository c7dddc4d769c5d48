package com.nd.module_cloudalbum.sdk.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a job on the main thread (results shown to the user, such as toasts) from any thread.
 */
public final class TaskExecutor {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private TaskExecutor() {
    }

    public static void execute(Runnable runnable) {
        MAIN.post(runnable);
    }
}

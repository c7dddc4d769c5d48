package com.nd.module_cloudalbum.sdk.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the album's background jobs (cache cleaning and refreshes) one after another.
 */
public final class AsyncTaskRunner {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private AsyncTaskRunner() {
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}

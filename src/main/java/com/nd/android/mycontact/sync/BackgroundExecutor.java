/*
 * Runs tasks on a shared static cached thread pool, which creates threads on demand and reuses
 * idle ones.
 */
package com.nd.android.mycontact.sync;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程处理工具
 *
 * @deprecated
 */
@Deprecated
public class BackgroundExecutor {
    private static ExecutorService executor = Executors.newCachedThreadPool();

    public static void execute(Runnable task) {
        executor.execute(task);
    }
}

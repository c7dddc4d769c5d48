/*
 * Holds two shared executors: an unbounded cached pool, which execute() submits to, and a
 * one-thread pool that runs its tasks one at a time.
 */
package com.nd.module_birthdaywishes.sdk.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPools {
    public static ExecutorService cachedPool = Executors.newCachedThreadPool();
    public static ExecutorService fixedPool = Executors.newFixedThreadPool(1);

    public static final void execute(Runnable runable) {
        cachedPool.execute(runable);
    }
}

/*
 * Holds two process-wide fixed thread pools, created once when the class loads. The database pool
 * has one thread per available processor and the network pool has four per processor; for example,
 * 8 cores give 8 and 32 threads.
 */
package com.nd.android.coresdk.common;

import com.nd.sdp.imapp.fix.Hack;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SDKThreadsPool {

    private static final ExecutorService dbExecutor;
    private static final ExecutorService netExecutor;

    static {
        int cpuCount = Runtime.getRuntime().availableProcessors();

        dbExecutor = Executors.newFixedThreadPool(cpuCount);
        netExecutor = Executors.newFixedThreadPool(4 * cpuCount);
    }

    public SDKThreadsPool() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static ExecutorService getDbExecutor() {
        return dbExecutor;
    }

    public static ExecutorService getNetExecutor() {
        return netExecutor;
    }
}

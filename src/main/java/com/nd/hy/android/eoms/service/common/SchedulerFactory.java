/*
 * Supplies one RxJava Scheduler backed by the shared IO executor. It is created once, when the
 * class loads.
 */
package com.nd.hy.android.eoms.service.common;

import com.velsavan.android.executor.pool.ShareExecutors;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public class SchedulerFactory {

    private static final int MAX_THREAD_NUM = 3;
    private static Scheduler sIoScheduler;

    static {
        sIoScheduler = Schedulers.from(ShareExecutors.io());
    }

    /**
     * Every caller gets the same Scheduler instance.
     */
    public static Scheduler getIoScheduler() {
        return sIoScheduler;
    }
}

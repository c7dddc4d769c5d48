package com.velsavan.android.executor.pool.rx;

import com.velsavan.android.executor.pool.ShareExecutors;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * RxJava schedulers over the shared pools of {@link ShareExecutors}.
 */
public final class SchedulerCompat {

    private static volatile Scheduler sIo;

    private SchedulerCompat() {
    }

    public static Scheduler io() {
        Scheduler io = sIo;
        if (io == null) {
            io = Schedulers.from(ShareExecutors.io());
            sIo = io;
        }
        return io;
    }
}

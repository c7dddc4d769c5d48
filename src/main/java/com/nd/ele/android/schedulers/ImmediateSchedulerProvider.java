/*
 * Supplies RxJava schedulers that all resolve to Schedulers.immediate(). Work sent to computation,
 * io or ui therefore runs synchronously on the calling thread.
 */
package com.nd.ele.android.schedulers;

import android.support.annotation.NonNull;

import com.nd.sdp.imapp.fix.Hack;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * Provides schedulers that run actions immediately on the current thread.
 */
public class ImmediateSchedulerProvider implements BaseSchedulerProvider {

    public ImmediateSchedulerProvider() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    @NonNull
    public Scheduler computation() {
        // Returns the same scheduler as io() and ui(), so any chain that switches threads through
        // this provider stays on one thread.
        return Schedulers.immediate();
    }

    @Override
    @NonNull
    public Scheduler io() {
        return Schedulers.immediate();
    }

    @Override
    @NonNull
    public Scheduler ui() {
        return Schedulers.immediate();
    }
}

/*
 * Declares the three RxJava schedulers a caller needs: computation, io and ui.
 */
package com.nd.ele.android.schedulers;

import android.support.annotation.NonNull;

import rx.Scheduler;

public interface BaseSchedulerProvider {

    @NonNull Scheduler computation();

    @NonNull Scheduler io();

    @NonNull Scheduler ui();
}

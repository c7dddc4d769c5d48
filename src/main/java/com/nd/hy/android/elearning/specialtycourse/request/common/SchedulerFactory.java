package com.nd.hy.android.elearning.specialtycourse.request.common;

import com.velsavan.android.executor.pool.rx.SchedulerCompat;

import rx.Scheduler;

public class SchedulerFactory {

    public static Scheduler getIoScheduler(){
        return SchedulerCompat.io();
    }
}

package com.nd.ele.collection.view.base;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public class SchedulerFactory {

    public static Scheduler getIoScheduler() {
        return Schedulers.io();
    }
}

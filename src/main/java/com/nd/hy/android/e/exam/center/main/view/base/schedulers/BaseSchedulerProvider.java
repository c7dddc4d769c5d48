package com.nd.hy.android.e.exam.center.main.view.base.schedulers;

/**
 * Supplies the schedulers the exam center's presenters run on.
 */
public interface BaseSchedulerProvider extends com.nd.ele.android.schedulers.BaseSchedulerProvider {
}

package com.nd.smartcan.appfactory.script.hotfix.task;

import com.nd.smartcan.appfactory.utils.AsyncListTask;

import java.util.List;

/**
 * An AsyncListTask that a thread can wait on: once every item is done, waiters on the task are
 * woken and isAllFinish() is true.
 */
public abstract class NotifyableAsyncListTask<T, Result> extends AsyncListTask<T, Result> {

    private boolean mAllFinish;

    public NotifyableAsyncListTask(List<T> list) {
        super(list);
    }

    public synchronized boolean isAllFinish() {
        return mAllFinish;
    }

    @Override
    public void allFinish() {
        synchronized (this) {
            mAllFinish = true;
            notifyAll();
        }
    }
}

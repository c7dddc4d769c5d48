/*
 * Base for background requests run as a Runnable. Subclasses do the work and report through
 * notifyRequestSuccess or notifyRequestFail, which post the listener call through
 * ThreadUtil.runOnMainThread.
 */
package com.nd.cloud.base.runnable;

import com.nd.cloud.base.util.ThreadUtil;

import java.lang.ref.WeakReference;

public abstract class AbstractRequest<T> implements Runnable {

    /**
     * A weak reference, so a pending request does not keep its listener alive.
     */
    private WeakReference<OnRequestFinishListener<T>> mOnRequestFinishListener;

    public AbstractRequest(OnRequestFinishListener<T> listener) {
        mOnRequestFinishListener = new WeakReference<>(listener);
    }

    protected void notifyRequestFail(final Throwable t) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Resolved at delivery time; if the listener has been collected by then, the
                // failure is dropped.
                OnRequestFinishListener<T> listener = mOnRequestFinishListener.get();
                if (listener != null) {
                    listener.onRequestFailure(t);
                }
            }
        });
    }

    protected void notifyRequestSuccess(final T t) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                OnRequestFinishListener<T> listener = mOnRequestFinishListener.get();
                if (listener != null) {
                    listener.onRequestFinish(t);
                }
            }
        });
    }
    /**
     * May return null once the listener has been collected.
     */
    protected OnRequestFinishListener getOnRequestFinishListener() {
        return mOnRequestFinishListener.get();
    }
}

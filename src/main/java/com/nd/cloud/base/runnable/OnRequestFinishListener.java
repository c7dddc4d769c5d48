package com.nd.cloud.base.runnable;

/**
 * Callback pair: the result on success, or the throwable on failure.
 */
public interface OnRequestFinishListener<T> {

    public void onRequestFinish(T t);

    public void onRequestFailure(Throwable t);
}

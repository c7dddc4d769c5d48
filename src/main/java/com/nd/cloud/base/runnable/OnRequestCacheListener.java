package com.nd.cloud.base.runnable;

/**
 * Adds onCacheRequestFinish to the finish and failure callbacks it inherits.
 */
public interface OnRequestCacheListener<T> extends OnRequestFinishListener<T> {

    public void onCacheRequestFinish(T t);
}

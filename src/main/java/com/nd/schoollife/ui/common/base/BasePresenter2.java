package com.nd.schoollife.ui.common.base;

/**
 * A presenter telling its callback (the page) of results; its running work is cancelled by release().
 */
public class BasePresenter2<V> extends RxSubscriptionBase {

    private V mCallback;

    public V getCallback() {
        return mCallback;
    }
}

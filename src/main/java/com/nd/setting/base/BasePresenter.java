/*
 * Holds a view between attach and detach, plus a Subscription that detach unsubscribes. attach
 * replaces any earlier subscription with Subscriptions.empty() without unsubscribing it, so detach
 * should come before a new attach.
 */
package com.nd.setting.base;

import rx.Subscription;
import rx.subscriptions.Subscriptions;

/**
 * Presenter基类
 */

public class BasePresenter<T> {
    protected T mView;
    protected Subscription mSubscription;

    public void attach(T view) {
        mSubscription = Subscriptions.empty();
        mView = view;
    }

    public void detach() {
        mView = null;

        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

    public T getView() {
        return mView;
    }
}

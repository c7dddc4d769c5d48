/*
 * Holds the attached view and a shared RxJava subscription group; release() drops the view and
 * unsubscribes every subscription added so far.
 */
package com.nd.android.flower.activity.base;

import rx.subscriptions.CompositeSubscription;

public class BasePresenter2<T> {
    protected CompositeSubscription subscriptions = new CompositeSubscription();
    private T view;

    public void setView(T view) {
        this.view = view;
    }

    public T getView() {
        return view;
    }

    public void release() {
        view = null;
        subscriptions.unsubscribe();
    }
}

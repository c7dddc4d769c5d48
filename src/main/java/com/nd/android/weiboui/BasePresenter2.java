package com.nd.android.weiboui;

import rx.subscriptions.CompositeSubscription;

/**
 * A presenter of the weibo UI: it works for one view while the view is attached, and its
 * subscriptions end when the view goes.
 */
public abstract class BasePresenter2<V> {

    protected CompositeSubscription subscriptions = new CompositeSubscription();
    private V view;

    public void attach(V target) {
        view = target;
    }

    public void detach() {
        subscriptions.clear();
        view = null;
    }

    public void attachView(V target) {
        attach(target);
    }

    public void detachView() {
        detach();
    }

    /** The attached view, null after detach. */
    public V getView() {
        return view;
    }
}

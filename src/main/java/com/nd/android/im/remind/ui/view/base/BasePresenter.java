package com.nd.android.im.remind.ui.view.base;

import rx.subscriptions.CompositeSubscription;

/**
 * A presenter of a view: its work runs in subscriptions that end with it.
 */
public abstract class BasePresenter<V> {

    protected V mView;
    protected CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    public BasePresenter(V pView) {
        mView = pView;
    }

    public void destroy() {
        mCompositeSubscription.clear();
        mView = null;
    }
}

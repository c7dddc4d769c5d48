package com.nd.schoollife.ui.common.base;

import rx.subscriptions.CompositeSubscription;

/**
 * Keeps the subscriptions of work still running, all cancelled by release().
 */
public class RxSubscriptionBase {

    protected CompositeSubscription subscriptions = new CompositeSubscription();

    public void release() {
        subscriptions.clear();
    }
}

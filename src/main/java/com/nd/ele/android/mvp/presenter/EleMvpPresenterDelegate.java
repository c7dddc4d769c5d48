/*
 * Tracks a presenter's Rx subscriptions in one CompositeSubscription, whose null or non-null state
 * marks the lifecycle phase. onCreate must come first and only once per cycle. Adding and removing
 * work only while the composite exists. onDestroy unsubscribes everything and returns to null, so
 * a later onCreate can start a new cycle.
 */
package com.nd.ele.android.mvp.presenter;

import com.nd.sdp.imapp.fix.Hack;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

class EleMvpPresenterDelegate {

    /**
     * Null before onCreate and after onDestroy; every other method checks this.
     */
    private CompositeSubscription mCompositeDisposable;

    EleMvpPresenterDelegate() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    void onCreate() {
        if (mCompositeDisposable != null) {
            throw new IllegalStateException("onCreate called multiple times");
        }

        mCompositeDisposable = new CompositeSubscription();
    }

    /**
     * Synchronized because subscriptions may be added from background threads while onDestroy runs
     * on another thread.
     */
    synchronized boolean addSubscription(Subscription subscription) {
        if (mCompositeDisposable == null) {
            throw new IllegalStateException(
                    "addToDestroyDisposables should be called between onCreate and onDestroy");
        }
        mCompositeDisposable.add(subscription);
        return true;
    }

    /**
     * CompositeSubscription.remove also unsubscribes the subscription it removes.
     */
    synchronized void removeSubscription(Subscription subscription) {
        if (mCompositeDisposable == null) {
            throw new IllegalStateException("removeSubscription should not be called after onDestroy");
        }
        mCompositeDisposable.remove(subscription);
    }

    synchronized void onDestroy() {
        if (mCompositeDisposable == null) {
            throw new IllegalStateException("onDestroy called multiple times or onCreate not called");
        }

        // clear() unsubscribes every held subscription; nulling the field then makes any later
        // add, remove or onDestroy throw.
        mCompositeDisposable.clear();
        mCompositeDisposable = null;
    }
}

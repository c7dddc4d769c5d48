/*
 * Helpers for RxJava 1: a transformer that switches threads, and two subscription helpers that
 * accept null.
 */
package com.nd.qrcode.util;

import android.util.Log;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RxUtils2 {

    private static final String LOG_TAG = RxUtils2.class.getSimpleName();

    public static <T> Observable.Transformer<T, T> applySchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // Work runs on a fresh thread for each subscription, and results are delivered on
                // the Android main thread.
                return observable.subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public static CompositeSubscription ensureSubscription(CompositeSubscription subscription) {
        // An unsubscribed CompositeSubscription unsubscribes anything added to it later, so a new
        // one is created. Callers must keep the returned instance.
        if (subscription == null || subscription.isUnsubscribed()) {
            subscription = new CompositeSubscription();
        }
        return subscription;
    }

    public static void unsubscribeQuietly(Subscription subscription) {
        if (subscription != null) {
            // Null is ignored, so this can be called from teardown code whether or not a
            // subscription was ever made.
            subscription.unsubscribe();
            Log.d(LOG_TAG, "un-subscribe -->" + subscription.toString());
        }
    }

}

/*
 * RxJava helpers. applySchedulers, used through compose, subscribes on a new thread and delivers
 * results on the Android main thread. ensureSubscription replaces a null or unsubscribed
 * CompositeSubscription, because an unsubscribed one unsubscribes anything added to it at once.
 * unsubscribeQuietly skips null.
 */
package com.nd.module_collections.ui.utils;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RxUtils2 {
    public static <T> Observable.Transformer<T, T> applySchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public static CompositeSubscription ensureSubscription(CompositeSubscription subscription) {
        if (subscription == null || subscription.isUnsubscribed()) {
            return new CompositeSubscription();
        }
        return subscription;
    }

    public static void unsubscribeQuietly(Subscription subscription) {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}

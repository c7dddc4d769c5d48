/*
 * Small RxJava 1 helpers: a transformer that moves work off the main thread and back, and
 * null-tolerant handling of subscriptions.
 */
package com.nd.module_birthdaywishes.sdk.util;

import com.nd.sdp.imapp.fix.Hack;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public final class RxUtil2 {

    /**
     * Each subscription starts a new thread for the upstream work, while items and terminal events
     * are delivered on the Android main thread.
     */
    public static <T> Observable.Transformer<T, T> applyIoMainSchedulers() {
        return new Observable.Transformer<T, T>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Observable<T> call(Observable<T> tObservable) {
                return tObservable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Returns the given composite when it is usable, or a new one when it is null or already
     * unsubscribed, because an unsubscribed composite unsubscribes anything added to it later.
     * Callers must keep the returned instance.
     */
    public static CompositeSubscription ensureComposite(CompositeSubscription compositeSubscription) {
        if (compositeSubscription == null || compositeSubscription.isUnsubscribed()) {
            compositeSubscription = new CompositeSubscription();
        }
        return compositeSubscription;
    }


    public static void unsubscribeQuietly(final Subscription subscription) {
        if (subscription != null) {
            subscription.unsubscribe();
        }

    }
}

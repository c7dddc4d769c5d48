package com.nd.sdp.im.common.utils.rx;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/** RxJava helpers of the IM SDK: schedulers, subscribing with errors logged, unsubscribing. */
public final class RxJavaUtils {
    private RxJavaUtils() {
    }

    /** Work on the io threads, results on the main thread. */
    public static <T> Observable.Transformer<T, T> applyDefaultSchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /** Subscribes ignoring the items; an error is printed instead of thrown. */
    public static <T> Subscription safeSubscribe(Observable<T> observable) {
        if (observable == null) {
            return null;
        }
        return observable.subscribe(new Action1<T>() {
            @Override
            public void call(T t) {
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    public static boolean isSubscribed(Subscription subscription) {
        return subscription != null && !subscription.isUnsubscribed();
    }

    public static void doUnsubscribe(Subscription subscription) {
        if (isSubscribed(subscription)) {
            subscription.unsubscribe();
        }
    }
}

/*
 * Holds static RxJava 1 helpers. applySchedulers is passed to compose() so upstream work runs on a
 * new thread while subscribers receive events on the Android main thread. The two subscription
 * helpers let a caller keep one CompositeSubscription usable across unsubscribe cycles and release
 * a single subscription without its own null check.
 */
package com.nd.module_cloudalbum.ui.util;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RxUtil {

    private RxUtil() {
    }

    /**
     * 用于 Observable.compose()
     * 指定Observable在新线程中执行, 在主线程中向订阅者发出事件
     * @return <T>
     */
    public static <T> Observable.Transformer<T, T> applySchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * 生成一个新的CompositeSubscription
     * @param compositeSubscription 原CompositeSubscription
     * @return CompositeSubscription
     */
    public static CompositeSubscription getNewCompositeSubIfUnsubscribed(CompositeSubscription compositeSubscription) {

        // An unsubscribed composite immediately unsubscribes anything added to it later, so a
        // fresh one is returned instead; a live one is reused as is.
        if (compositeSubscription == null || compositeSubscription.isUnsubscribed()) {
            return new CompositeSubscription();
        }
        return compositeSubscription;

    }

    /**
     * 取消订阅
     * @param subscription 需要取消的订阅
     */
    public static void unsubscribeIfNotNull(Subscription subscription) {

        if (subscription != null)
            subscription.unsubscribe();

    }
}

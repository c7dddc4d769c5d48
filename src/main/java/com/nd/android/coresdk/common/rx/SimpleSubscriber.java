package com.nd.android.coresdk.common.rx;

import rx.Subscriber;

/** A subscriber that needs only onNext: completion is ignored and an error is printed. */
public class SimpleSubscriber<T> extends Subscriber<T> {
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onNext(T t) {
    }
}

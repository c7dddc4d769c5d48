package com.nd.hy.android.hermes.frame.view;

import android.os.Bundle;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * A page delegate that also ends the page's streams with the page: bindLifecycle lets an
 * observable run until the page is destroyed, and hands its items to the page on the main thread
 * (the pages touch their views in the callbacks).
 */
public abstract class RxPageDelegate extends PageDelegate {

    public RxPageDelegate(Object host, ICallback<Bundle> callback) {
        super(host, callback);
    }

    public abstract <T> Observable.Transformer<T, T> bindToLifecycle();

    public <T> Observable<T> bindLifecycle(Observable<T> observable) {
        return observable.compose(this.<T>bindToLifecycle()).observeOn(AndroidSchedulers.mainThread());
    }

    public void onDestroy() {
    }
}

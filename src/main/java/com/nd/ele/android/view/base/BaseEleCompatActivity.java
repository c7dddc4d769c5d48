package com.nd.ele.android.view.base;

import com.nd.hy.android.hermes.frame.view.AbsRxCompatActivity;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The base of the e-learning activities, whose streams end with them.
 */
public abstract class BaseEleCompatActivity extends AbsRxCompatActivity {

    /**
     * Ties a stream to this page: it ends when the page is destroyed.
     */
    public <T> Observable.Transformer<T, T> transformer() {
        return mRxPageDelegate.bindToLifecycle();
    }

    /**
     * Works on an io thread, answers on the main thread and ends with the page.
     */
    public <T> Observable.Transformer<T, T> applyIoSchedulers() {
        return observable -> observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<T>transformer());
    }
}

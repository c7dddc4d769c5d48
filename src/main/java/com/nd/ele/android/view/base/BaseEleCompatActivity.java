package com.nd.ele.android.view.base;

import com.nd.hy.android.hermes.frame.view.AbsRxCompatActivity;

import rx.Observable;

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
}

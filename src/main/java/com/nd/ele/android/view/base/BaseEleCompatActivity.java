package com.nd.ele.android.view.base;

import android.os.Bundle;

import com.nd.hy.android.hermes.frame.view.AbsRxCompatActivity;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The base of the e-learning pages, whose streams end with them. beforeCreate runs before the
 * page is created; afterCreate runs once the component is ready; onReadyResume runs then and on
 * each resume after that.
 */
public abstract class BaseEleCompatActivity extends AbsRxCompatActivity {

    private boolean mCreated;
    private boolean mResumed;

    @Override
    protected void preCreate(Bundle savedInstanceState) {
        super.preCreate(savedInstanceState);
        beforeCreate(savedInstanceState);
    }

    /** Before the page is created. */
    protected void beforeCreate(Bundle savedInstanceState) {
    }

    @Override
    public void callback(Bundle savedInstanceState) {
        super.callback(savedInstanceState);
        mCreated = true;
        if (mResumed) {
            onReadyResume();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mResumed = true;
        if (mCreated) {
            onReadyResume();
        }
    }

    @Override
    protected void onPause() {
        mResumed = false;
        super.onPause();
    }

    /** The page is resumed and created. */
    protected void onReadyResume() {
    }

    public <T> Observable.Transformer<T, T> transformer() {
        return mRxPageDelegate.bindToLifecycle();
    }

    public <T> Observable.Transformer<T, T> applyIoSchedulers() {
        return observable -> observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<T>transformer());
    }
}

package com.nd.ele.android.view.base;

import android.os.Bundle;

import com.nd.hy.android.hermes.frame.view.AbsRxCompatActivity;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The base of the e-learning activities, whose streams end with them. afterCreate runs once the
 * component is ready; onReadyResume runs on each resume after that.
 */
public abstract class BaseEleCompatActivity extends AbsRxCompatActivity {

    private boolean mCreated;
    private boolean mResumed;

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
        super.onPause();
        mResumed = false;
    }

    /** The page is resumed and created. */
    protected void onReadyResume() {
    }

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

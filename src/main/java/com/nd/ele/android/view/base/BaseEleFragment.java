package com.nd.ele.android.view.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.hermes.frame.view.AbsRxHermesFragment;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The base of the e-learning fragments, whose streams end with them. afterCreate runs once the
 * component is ready; onReadyResume runs on each resume after that.
 */
public abstract class BaseEleFragment extends AbsRxHermesFragment {

    private boolean mCreated;

    /** The inflater of the page's view, for the views its lists add. */
    protected LayoutInflater mInflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void callback(Bundle savedInstanceState) {
        super.callback(savedInstanceState);
        mCreated = true;
        if (isResumed()) {
            onReadyResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mCreated) {
            onReadyResume();
        }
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

package com.nd.ele.android.view.base;

import com.nd.hy.android.hermes.frame.view.AbsRxHermesFragment;

import rx.Observable;

/**
 * The base of the e-learning fragments, whose streams end with them.
 */
public abstract class BaseEleFragment extends AbsRxHermesFragment {

    /**
     * Ties a stream to this page: it ends when the page is destroyed.
     */
    public <T> Observable.Transformer<T, T> transformer() {
        return mRxPageDelegate.bindToLifecycle();
    }
}

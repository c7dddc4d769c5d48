/*
 * Base presenter that holds the view and hands subscription bookkeeping to
 * EleMvpPresenterDelegate. onCreate attaches the view and then starts the delegate; onDestroy
 * detaches it and then clears the subscriptions. Subclasses register Rx work through
 * addSubscription so it is unsubscribed at destroy.
 */
package com.nd.ele.android.mvp.presenter;

import android.support.annotation.NonNull;

import com.nd.ele.android.mvp.view.EleMvpView;
import com.nd.sdp.imapp.fix.Hack;

import rx.Subscription;

public abstract class EleMvpPresenterImpl<V extends EleMvpView> implements EleMvpPresenter<V> {

    private final EleMvpPresenterDelegate mEleMvpPresenterDelegate;

    private V mView;

    public EleMvpPresenterImpl() {
        mEleMvpPresenterDelegate = new EleMvpPresenterDelegate();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate(V view) {
        attachView(view);
        // A second onCreate without an onDestroy in between throws here, after the view has
        // already been replaced.
        mEleMvpPresenterDelegate.onCreate();
    }

    @Override
    public void onDestroy() {
        detachView();
        mEleMvpPresenterDelegate.onDestroy();
    }

    protected boolean addSubscription(Subscription subscription) {
        return mEleMvpPresenterDelegate.addSubscription(subscription);
    }

    protected void removeSubscription(Subscription subscription) {
        mEleMvpPresenterDelegate.removeSubscription(subscription);
    }

    private void attachView(V view){
        mView = view;
    }

    /**
     * Throws before onCreate and after onDestroy, so late async callbacks must not reach it once
     * the presenter is destroyed.
     */
    @NonNull
    protected V getView() {
        if (mView == null) {
            throw new IllegalStateException("View has been detached!");
        }
        return mView;
    }

    private void detachView() {
        mView = null;
    }
}

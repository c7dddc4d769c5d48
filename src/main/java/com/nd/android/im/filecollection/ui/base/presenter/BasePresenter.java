/*
 * Base for every presenter here: it holds the view it drives and one CompositeSubscription where
 * subclasses collect Rx subscriptions until destroy is called.
 */
package com.nd.android.im.filecollection.ui.base.presenter;

import com.nd.sdp.imapp.fix.Hack;

import rx.subscriptions.CompositeSubscription;

public abstract class BasePresenter<T extends IBasePresenter.IBaseView> implements IBasePresenter {

    protected CompositeSubscription mCompositeSubscription;
    protected T mView;

    public BasePresenter(T view) {
        mCompositeSubscription = new CompositeSubscription();
        mView = view;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    @Override
    public void destroy() {
        // clear unsubscribes every held subscription but keeps the composite usable, so
        // subscriptions added later still work.
        mCompositeSubscription.clear();
    }
}

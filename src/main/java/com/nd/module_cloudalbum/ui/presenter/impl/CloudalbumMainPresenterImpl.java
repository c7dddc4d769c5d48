/*
 * Requests the ErpSelfies status from the server and forwards the result to the main screen's
 * view. getErpSelfiesStatus subscribes to the Observable from CloudalbumRxRequests as it is, with
 * no schedulers applied here, and keeps the Subscription in mCompositeSubscription. onDestroy
 * cancels it through RxUtil.
 */
package com.nd.module_cloudalbum.ui.presenter.impl;

import com.nd.module_cloudalbum.sdk.http.CloudalbumRxRequests;
import com.nd.module_cloudalbum.sdk.model.ResultGetTaskStatus;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumMainPresenter;
import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.sdp.imapp.fix.Hack;

import android.util.Log;

import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class CloudalbumMainPresenterImpl implements CloudalbumMainPresenter {

    private final View mView;

    private CompositeSubscription mCompositeSubscription;

    public CloudalbumMainPresenterImpl(View view) {
        mView = view;
        // The field is still null here, and RxUtil's helper supplies the composite the status
        // request is added to.
        mCompositeSubscription = RxUtil.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void getErpSelfiesStatus() {
        // There is no compose(applySchedulers) here, so onNext runs on whichever scheduler the
        // returned Observable already uses.
        Subscription subscribe = CloudalbumRxRequests.getErpSelfiesStatus().subscribe(new Subscriber<ResultGetTaskStatus>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {

            }

            // Errors are logged; the view only hears about success.
            @Override
            public void onError(Throwable e) {
                Log.e("CloudalbumMainPresenter", "getErpSelfiesStatus failed", e);
            }

            @Override
            public void onNext(ResultGetTaskStatus resultGetTaskStatus) {
                mView.getErpSelfiesSuccess(resultGetTaskStatus);
            }
        });
        mCompositeSubscription.add(subscribe);
    }

    @Override
    public void onDestroy() {
        RxUtil.unsubscribeIfNotNull(mCompositeSubscription);
    }
}

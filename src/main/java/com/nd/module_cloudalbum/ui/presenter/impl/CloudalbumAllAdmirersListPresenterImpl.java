/*
 * Loads an album's praise records, page by page, for an admirers list screen. getAllAdmirersData
 * fetches the first page, and refreshAdmirersData fetches a page of MORE_ITEM_SHOW records from a
 * start the caller gives. Both run the blocking PraiseOperator call inside an Observable, pass it
 * through RxUtil.applySchedulers, and hand the result to View.refreshMoreAdmirers or show a
 * failure toast. Every Subscription is kept in one CompositeSubscription that onDestroy
 * unsubscribes, so onDestroy must be the last call made on the presenter.
 */
package com.nd.module_cloudalbum.ui.presenter.impl;

import android.util.Log;

import com.nd.app.factory.tbdx.R;
import com.nd.module_cloudalbum.sdk.photo.PraiseOperator;
import com.nd.module_cloudalbum.sdk.model.ResultGetPraise;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumAllAdmirersListPresenter;
import com.nd.module_cloudalbum.ui.util.ExceptionUtils;
import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ResourceException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class CloudalbumAllAdmirersListPresenterImpl implements CloudalbumAllAdmirersListPresenter {

    /**
     * Page size sent with each refreshAdmirersData request.
     */
    public static final int MORE_ITEM_SHOW = 20;
    private final View mView;
    /**
     * Collects every request's Subscription so onDestroy can cancel them together.
     */
    private CompositeSubscription mCompositeSubscription;

    public CloudalbumAllAdmirersListPresenterImpl(View view) {
        mView = view;
        // The field is still null here, and RxUtil's helper supplies the composite that both
        // requests below are added to.
        mCompositeSubscription = RxUtil.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Fetches the first praise page for albumId using the view's current owner. The size of this
     * page is chosen by PraiseOperator, not by MORE_ITEM_SHOW.
     */
    @Override
    public void getAllAdmirersData(final String albumId) {

        Subscription subscription = Observable.create(new Observable.OnSubscribe<ResultGetPraise>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super ResultGetPraise> subscriber) {

                // Only ResourceException is caught and forwarded to onError; on success exactly
                // one value is emitted.
                try {
                    ResultGetPraise resultGetPraises = PraiseOperator.getFirstPraisePage(albumId,
                            mView.getAlbumOwner());
                    subscriber.onNext(resultGetPraises);
                } catch (ResourceException e) {
                    Log.e("CloudalbumAllAdmirersL", "Exception: ", e);
                    subscriber.onError(e);
                }
            }
        })
                .compose(RxUtil.<ResultGetPraise>applySchedulers())
                .subscribe(new Subscriber<ResultGetPraise>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // ExceptionUtils turns the error into text, and it is given
                        // R.string.cloudalbum_portrait_love_failed as its resource id.
                        String msg = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_portrait_love_failed);
                        mView.toast(msg);
                    }

                    @Override
                    public void onNext(ResultGetPraise resultGetPraises) {
                        // Both load methods deliver through this same callback, and nothing passed
                        // here marks which page arrived.
                        mView.refreshMoreAdmirers(resultGetPraises);
                    }
                });

        // Registering the subscription lets onDestroy cancel a request still in flight before it
        // reaches a destroyed view.
        mCompositeSubscription.add(subscription);

    }

    /**
     * clear cancels and drops the current subscriptions, and unsubscribe then marks the composite
     * itself as unsubscribed. After that, RxJava's CompositeSubscription unsubscribes anything
     * added to it at once, so any later load request is cancelled as soon as it registers.
     */
    @Override
    public void onDestroy() {
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.clear();
        }
        mCompositeSubscription.unsubscribe();
    }

    /**
     * Uses the same pipeline as getAllAdmirersData, but the caller picks the page through start
     * and the page requested is MORE_ITEM_SHOW (20) long. Results reach the same
     * refreshMoreAdmirers callback.
     */
    @Override
    public void refreshAdmirersData(final String albumId, final int start) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<ResultGetPraise>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super ResultGetPraise> subscriber) {
                try {
                    subscriber.onNext(PraiseOperator.getPraiseResult(albumId, start, MORE_ITEM_SHOW,
                            mView.getAlbumOwner()));
                } catch (ResourceException e) {
                    Log.e("CloudalbumAllAdmirersL", "Exception: ", e);
                    subscriber.onError(e);
                }
            }
        })
                .compose(RxUtil.<ResultGetPraise>applySchedulers())
                .subscribe(new Subscriber<ResultGetPraise>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Like the first-page load, a failure here shows the message to the user.
                        String msg = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_portrait_love_failed);
                        mView.toast(msg);
                    }

                    @Override
                    public void onNext(ResultGetPraise resultGetPraises) {
                        mView.refreshMoreAdmirers(resultGetPraises);
                    }
                });

        mCompositeSubscription.add(subscription);
    }
}

/*
 * Sends a text-only group join request. submitRequest shows loading and calls joinGroup with the
 * view's group id and message on an io thread, then hands the result to the view on the main
 * thread. joinSubscription marks a request in flight, so extra submits are ignored until it
 * completes or fails.
 */
package com.nd.module_im.group.verification.presenter.impl;

import android.support.annotation.NonNull;

import com.nd.module_im.group.verification.presenter.GroupJoinPresenter;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.verifyStrategy.GroupJoinResult;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 以直接的文字消息提出的加群请求的发送
 */
public class TextVerificationPresenter implements GroupJoinPresenter {

    /**
     * 用于向加群文字消息框申请加群的rx绑定
     */
    private Subscription joinSubscription;

    /**
     * 用于显示提交入群申请的界面
     */
    GroupJoinView view = null;

    /***
     * 根据视图创建对应的处理类
     *
     * @param view 提交入群申请的界面
     */
    public TextVerificationPresenter(@NonNull GroupJoinView view) {
        this.view = view;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void submitRequest() {

        // Guards against duplicate requests. The field is cleared only by onCompleted or onError.
        if (this.joinSubscription == null) {
            if (view != null) {
                view.showLoading();
            }
            this.joinSubscription = Observable.create(new Observable.OnSubscribe<GroupJoinResult>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call(Subscriber<? super GroupJoinResult> subscriber) {
                    this.doJoin(subscriber);
                }

                private void doJoin(Subscriber<? super GroupJoinResult> subscriber) {
                    try {
                        GroupJoinResult result =
                                _IMManager.instance.getMyGroups().joinGroup(view.getGroupId(), view.getInputMessage());
                        subscriber.onNext(result);
                        subscriber.onCompleted();
                    } catch (Exception ex) {
                        // The exception becomes onError, so the loading dialog is hidden and the
                        // error is shown instead of the request hanging.
                        ex.printStackTrace();
                        subscriber.onError(ex);
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<GroupJoinResult>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onCompleted() {
                            // Cleared before loading is hidden, so a new submit is accepted
                            // straight away. onNext has already delivered the result by this
                            // point.
                            joinSubscription = null;
                            view.hideLoading();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Clearing the field on failure is what allows the user to try again.
                            joinSubscription = null;
                            view.hideLoading();
                            view.showError(e);
                        }

                        @Override
                        public void onNext(GroupJoinResult groupJoinResult) {
                            this.handleJoinResult(groupJoinResult);
                        }

                        private void handleJoinResult(GroupJoinResult join) {
                           // The raw result, of any type, is passed to the view, which decides
                           // whether to show a toast, open the chat or finish.
                           view.onJoinResult(join);
                        }
                    });
        }
    }
}

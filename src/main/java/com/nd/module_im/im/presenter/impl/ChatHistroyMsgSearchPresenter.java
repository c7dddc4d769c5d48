/*
 * Runs a history-message search for the conversation taken from the view, doing the lookup on an
 * IO thread and reporting the result list or a failure to the view on the main thread. The
 * mIsGettingData flag is raised when the search body starts and lowered by the terminal callback
 * that arrives on the main thread, and isGettingData exposes it to callers. cancel stops only the
 * most recent search. onDestroy stops every search started so far and drops the view, so late
 * results are ignored.
 */
package com.nd.module_im.im.presenter.impl;

import android.support.annotation.NonNull;

import com.nd.module_im.im.presenter.IChatHistoryMsgSearchPresenter;

import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ChatHistroyMsgSearchPresenter implements IChatHistoryMsgSearchPresenter {

    /**
     * Collects every search subscription, so onDestroy can stop earlier searches that
     * mSearchSubscription no longer references.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    /**
     * Overwritten by each searchHistoryMsg call, so cancel only reaches the latest search.
     */
    private Subscription mSearchSubscription;
    //mIsGettingData 表示正在获取消息
    private boolean mIsGettingData;
    /**
     * Nulled in onDestroy; the callbacks below check it before reporting, so a destroyed view
     * receives nothing.
     */
    private IView mSearchCallback;
    /**
     * Captured once at construction, so every search in this presenter's life runs against the
     * same conversation.
     */
    private IConversation mConversation;

    public ChatHistroyMsgSearchPresenter(@NonNull IView searchCallback) {
        mSearchCallback = searchCallback;
        mConversation = searchCallback.getConversation();
    }


    @Override
    public void searchHistoryMsg(final String key, final long start, final int count,
                                 final String startTime, final String endTime) {
        // The key, start, count and time range are passed to searchHistory unchanged.
        mSearchSubscription = Observable.create(new Observable.OnSubscribe<List<ISDPMessage>>() {

                    @Override
                    public void call(Subscriber<? super List<ISDPMessage>> subscriber) {
                        // Set on the IO thread once the work actually begins, not when
                        // searchHistoryMsg returns.
                        mIsGettingData = true;
                        try {
                            List<ISDPMessage> msgList = mConversation.searchHistory(key, start, count, startTime, endTime);
                            // A null list is reported as a failure, while an empty list still
                            // counts as success and reaches onSearchSuccess.
                            if (msgList == null) {
                                subscriber.onError(new Throwable());
                            } else {
                                subscriber.onNext(msgList);
                            }
                        } catch (Exception e) {
                            subscriber.onError(e);
                        } finally {
                            subscriber.onCompleted();
                        }
                    }
                }
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ISDPMessage>>() {

                    @Override
                    public void onCompleted() {
                        // Each terminal path clears the flag, so isGettingData reads false again
                        // after success, failure or completion.
                        mIsGettingData = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        mIsGettingData = false;
                        if (mSearchCallback != null) {
                            mSearchCallback.onSearchFail();
                        }
                    }

                    @Override
                    public void onNext(List<ISDPMessage> messages) {
                        mIsGettingData = false;
                        if (mSearchCallback != null) {
                            mSearchCallback.onSearchSuccess(messages);
                        }
                    }
                });
        // Also kept in the composite so onDestroy can stop it even after a newer search replaces
        // the field.
        mCompositeSubscription.add(mSearchSubscription);
    }

    @Override
    public boolean isGettingData() {
        return mIsGettingData;
    }

    @Override
    public void cancel() {
        if (mSearchSubscription != null && !mSearchSubscription.isUnsubscribed()) {
            mSearchSubscription.unsubscribe();
        }
    }

    @Override
    public void onDestroy() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
        if (mSearchSubscription != null && !mSearchSubscription.isUnsubscribed()) {
            mSearchSubscription.unsubscribe();
        }
        mSearchCallback = null;
    }

}

package com.nd.module_im.im.presenter.impl;

import android.support.v4.util.Pair;

import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.im.presenter.IMultiSendMessagePresenter;

import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Sends one text to each contact chosen (a person's or a group's conversation), one after the
 * other on the io threads, telling the page how many went; it fails if one could not be sent.
 */
public class MultiSendMessagePresenter implements IMultiSendMessagePresenter {
    private final IView mView;
    private Subscription mSubscription;

    public MultiSendMessagePresenter(IView view) {
        mView = view;
    }

    @Override
    public void sendMessage(final String text, final List<Pair<ContactCacheType, String>> contacts) {
        release();
        mView.pending();
        mSubscription = Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                int sent = 0;
                for (Pair<ContactCacheType, String> contact : contacts) {
                    EntityGroupType type = contact.first == ContactCacheType.GROUP
                            ? EntityGroupType.GROUP : EntityGroupType.P2P;
                    IConversation conversation = _IMManager.instance.getConversation(contact.second, type);
                    if (conversation == null
                            || !conversation.sendMessage(MessageFactory.createTextMessage(text).create())) {
                        subscriber.onError(new IllegalStateException("not sent to " + contact.second));
                        return;
                    }
                    subscriber.onNext(++sent);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onNext(Integer sent) {
                        mView.onProgress(contacts.size(), sent);
                    }

                    @Override
                    public void onCompleted() {
                        mView.clearPending();
                        mView.onSendSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.clearPending();
                        mView.onSendFaild(e);
                    }
                });
    }

    @Override
    public void release() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}

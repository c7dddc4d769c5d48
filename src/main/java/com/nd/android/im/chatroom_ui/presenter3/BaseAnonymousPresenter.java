/*
 * Shared base for presenters that act on the current user's anonymous identity. It holds the view,
 * one subscription slot per request kind, a transformer that runs work on the io scheduler and
 * delivers on the Android main thread, and the user operator for the subclass's room type.
 * Subclasses check isActive on a slot to ignore a repeated request while one is pending. They
 * store the new subscription in that slot and call the matching unsubscribe method when a result
 * or error arrives.
 */
package com.nd.android.im.chatroom_ui.presenter3;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nd.android.im.chatroom_sdk.sdk.ChatRoomManagerFactory;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomType;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.api.IAnonymousUserOperator;
import com.nd.android.im.chatroom_ui.room.member.BlacklistEditPresenter;
import com.nd.sdp.imapp.fix.Hack;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 【匿名】拉自己的匿名身份
 *
 */

abstract class BaseAnonymousPresenter implements BlacklistEditPresenter {

    @Nullable
    protected BlacklistEditView view;

    /**
     * A slot that is non-null and not unsubscribed marks a request in flight; the three slots are
     * independent, so requests of different kinds can run at once.
     */
    Subscription loadSubscription;

    Subscription nicknameSubscription;

    Subscription avatarSubscription;

    BaseAnonymousPresenter(@NonNull BlacklistEditView view){
        this.view = view;
        // 保留对 Hack 类的引用
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    <T> Observable.Transformer<T, T> applySchedulers(){
        return new Observable.Transformer<T, T>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Observable<T> call(Observable<T> observable) {
                // subscribeOn moves the operator call off the caller's thread, and observeOn makes
                // every callback run on the main thread, where the view can be touched.
                return observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    IAnonymousUserOperator getUserOperator(){
        // The cast assumes the manager for getRoomType() returns an IAnonymousUserOperator; any
        // other operator type throws ClassCastException here.
        return (IAnonymousUserOperator) ChatRoomManagerFactory.INSTANCE.getChatRoomManager(getRoomType())
                .getChatRoomUserOperator();
    }

    boolean isActive(Subscription subscription){
        return (subscription != null) && !subscription.isUnsubscribed();
    }

    /**
     * Setting the slot to null after unsubscribing lets the next request start; calling this again
     * does nothing because isActive is then false.
     */
    void unsubscribeLoad(){
        if (isActive(loadSubscription)) {
            loadSubscription.unsubscribe();
            loadSubscription = null;
        }
    }

    void unsubscribeNickname(){
        if (isActive(nicknameSubscription)) {
            nicknameSubscription.unsubscribe();
            nicknameSubscription = null;
        }
    }

    void unsubscribeAvatar(){
        if (isActive(avatarSubscription)) {
            avatarSubscription.unsubscribe();
            avatarSubscription = null;
        }
    }

    @NonNull
    protected abstract ChatRoomType getRoomType();

}

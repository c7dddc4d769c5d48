/*
 * A process-wide event bus built on one RxJava PublishSubject per event kind. The post methods
 * drop empty input and push values into the matching subject. The get methods expose each subject
 * as a plain Observable, so subscribers can listen but cannot emit. A PublishSubject does not
 * replay, so a subscriber only receives events posted after it subscribes.
 */
package com.nd.android.im.chatroom_ui.event;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.nd.android.im.chatroom_sdk.sdk.ChatRoomManagerFactory;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomType;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatRoom;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * 聊天室事件
 */
public enum ChatRoomEvents {
    /**
     * Enum singleton: all posters and listeners share the five subjects below through this one
     * instance.
     */
    INSTANCE;

    /**
     * Only the uid is checked, so a null or empty name is still emitted with a non-empty uid.
     */
    public void postUserPair(String uid, String name) {
        if (!TextUtils.isEmpty(uid)) {
            userPairSubject.onNext(Pair.create(uid, name));
        }
    }

    /**
     * A null type falls back to the anonymous room manager. The room is read from that manager's
     * cache, so a cache miss emits nothing.
     */
    public void postCachedRoom(String cid, ChatRoomType type) {
        if (null == type) {
            type = ChatRoomType.ANONYMOUS;
        }
        IChatRoom cached = ChatRoomManagerFactory.INSTANCE.getChatRoomManager(type).getCache().getChatRoomFromCache(cid);
        if (null != cached) {
            roomSubject.onNext(cached);
        }
    }

    /**
     * Both key and value must be non-empty, otherwise nothing is emitted.
     */
    public void postPair(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            pairSubject.onNext(new Pair<>(key, value));
        }
    }

    public void postNotice(String notice) {
        if (!TextUtils.isEmpty(notice)) {
            noticeSubject.onNext(notice);
        }
    }

    public void postId(String cid) {
        if (!TextUtils.isEmpty(cid)) {
            idSubject.onNext(cid);
        }
    }

    /**
     * asObservable hides the subject, so callers cannot push events through the returned stream.
     */
    public Observable<IChatRoom> getRoomSubject() {
        return roomSubject.asObservable();
    }

    public Observable<String> getNoticeSubject() {
        return noticeSubject.asObservable();
    }


    public Observable<Pair<String, String>> getUserPairSubject() {
        return userPairSubject.asObservable();
    }

    public Observable<Pair<String, String>> getPairSubject() {
        return pairSubject.asObservable();
    }

    public Observable<String> getIdSubject() {
        return idSubject.asObservable();
    }

    /**
     * The subjects are created when INSTANCE is constructed, so they exist before any post or get
     * call.
     */
    private PublishSubject<IChatRoom> roomSubject = PublishSubject.create();
    private PublishSubject<String> noticeSubject = PublishSubject.create();
    private PublishSubject<Pair<String, String>> userPairSubject = PublishSubject.create();
    private PublishSubject<Pair<String, String>> pairSubject = PublishSubject.create();
    private PublishSubject<String> idSubject = PublishSubject.create();
}

/*
 * Adapts one chat room type's SDK cache and operator to the contact memory cache interface, so
 * contact lookups keyed by room id resolve to chat rooms and their display names. The constructor
 * picks the manager for the given type once and keeps its operator and cache. Synchronous reads go
 * only to the SDK cache. The two observable reads try that cache first; on a miss they fetch the
 * room detail through the operator on an IO thread and deliver the result on the Android main
 * thread. An empty key yields an empty stream rather than an error.
 */
package com.nd.android.im.chatroom_ui.impl;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.android.im.chatroom_sdk.sdk.ChatRoomManagerFactory;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomType;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.IChatRoomManager;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.api.IChatRoomOperator;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.cache.IChatRoomCache;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatRoom;
import com.nd.im.contactscache.CacheValue;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.im.contactscache.IContactMemoryCache;
import com.nd.im.contactscache.NameValue;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ChatRoomContactCache2 implements IContactMemoryCache<IChatRoom> {

    /**
     * Fetches room detail when the SDK cache misses; shared by getDisplayName and get.
     */
    private IChatRoomOperator chatRoomOperator;
    /**
     * In-memory room store that every lookup here consults first.
     */
    private IChatRoomCache chatRoomCache;

    public ChatRoomContactCache2(ChatRoomType type) {
        IChatRoomManager chatRoomMgr = ChatRoomManagerFactory.INSTANCE.getChatRoomManager(type);
        chatRoomOperator = chatRoomMgr.getChatRoomOperator();
        chatRoomCache = chatRoomMgr.getCache();
    }

    @Nullable
    @Override
    public IChatRoom getFromCache(@NonNull String key) {
        // Delegates to getCachedRoom, so it never starts a fetch and returns null on a cache miss.
        return getCachedRoom(key);
    }

    @NonNull
    @Override
    public Observable<NameValue> getDisplayName(@NonNull String key) {
        Observable rx;
        // A null or empty key completes without emitting, so subscribers see neither a value nor
        // an error.
        if(TextUtils.isEmpty(key)){
            rx = Observable.empty();
        }else{
            IChatRoom chatRoom = chatRoomCache.getChatRoomFromCache(key);
            // A cache hit emits straight away on the caller's thread with no scheduler switch;
            // only the fetch path below moves to IO and back to the main thread.
            rx = chatRoom != null ? Observable.just(NameValue.fromValue(chatRoom.getRoomInfo().getName())) :
                    chatRoomOperator.getChatRoomDetail(key).flatMap(new Func1<IChatRoom, Observable<NameValue>>() {
                        @Override
                        public Observable<NameValue> call(IChatRoom room) {
                            // A null room from the detail call completes the stream silently
                            // instead of emitting a name.
                            return room == null ? Observable.<NameValue>empty() : Observable.<NameValue>create(new Observable.OnSubscribe<NameValue>() {
                                @Override
                                public void call(Subscriber<? super NameValue> subscriber) {
                                    subscriber.onNext(NameValue.fromValue(room.getRoomInfo().getName()));
                                    subscriber.onCompleted();
                                }
                            });
                        }
                    })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread());
        }
        return rx;
    }

    @Override
    public Observable<NameValue> getKeepActionDisplayName(ContactCacheType type, String key) {
        return null;
    }

    @NonNull
    @Override
    public Observable<CacheValue<IChatRoom>> get(@NonNull String key) {
        Observable rx;
        if (TextUtils.isEmpty(key)){
            rx = Observable.empty();
        }else{
            IChatRoom chatRoom = chatRoomCache.getChatRoomFromCache(key);
            // Cache hits are wrapped with CacheValue.fromCache and fetched rooms with
            // CacheValue.fromIO, so the two sources produce differently built values.
            rx = chatRoom != null ? Observable.just(CacheValue.fromCache(chatRoom)) :
                    chatRoomOperator.getChatRoomDetail(key).flatMap(new Func1<IChatRoom, Observable<CacheValue<IChatRoom>>>() {
                        @Override
                        public Observable<CacheValue<IChatRoom>> call(IChatRoom room) {
                            return room == null ? Observable.<CacheValue<IChatRoom>>empty() : Observable.<CacheValue<IChatRoom>>create(new Observable.OnSubscribe<CacheValue<IChatRoom>>() {
                                @Override
                                public void call(Subscriber<? super CacheValue<IChatRoom>> subscriber) {
                                    subscriber.onNext(CacheValue.fromIO(room));
                                    subscriber.onCompleted();
                                }
                            });
                        }
                    })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread());
        }

        return rx;
    }

    @Override
    public void remove(String key) {

    }

    @Override
    public void clear() {

    }

    @Nullable
    public IChatRoom getCachedRoom(@NonNull String key) {
        // Returns null when the room is not in the SDK cache.
        return chatRoomCache.getChatRoomFromCache(key);
    }
}

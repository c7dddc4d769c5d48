/*
 * Adapts the anonymous chat room's user cache to the contact memory cache interface used by the IM
 * module. Lookups first ask the chat room cache using the id as given. On a miss, getDisplayName
 * and get request the user from the chat room user operator using the URI-decoded id, subscribing
 * on the IO scheduler and delivering on the Android main thread. Both emit at most one value,
 * built from the first user returned, or complete with nothing. remove and clear do nothing, so
 * how long entries last depends only on the chat room cache.
 */
package com.nd.android.im.chatroom_ui.impl;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.android.im.chatroom_sdk.sdk.ChatRoomManagerFactory;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomType;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.IChatRoomManager;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.api.IChatRoomUserOperator;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.cache.IChatRoomCache;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatUser;
import com.nd.im.contactscache.CacheValue;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.im.contactscache.IContactMemoryCache;
import com.nd.im.contactscache.NameValue;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ChatRoomContactCache implements IContactMemoryCache {
    /**
     * Both collaborators are taken once from the ANONYMOUS chat room manager in the constructor
     * and are shared by every lookup.
     */
    private IChatRoomCache chatCache;
    private IChatRoomUserOperator userOperator;

    public ChatRoomContactCache() {
        IChatRoomManager chatRoomManager = ChatRoomManagerFactory.INSTANCE.getChatRoomManager(ChatRoomType.ANONYMOUS);
        userOperator = chatRoomManager.getChatRoomUserOperator();
        chatCache = chatRoomManager.getCache();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Nullable
    @Override
    public Object getFromCache(@NonNull String s) {
        // This is synchronous: it returns the cached IChatUser or null, and this class makes no
        // user-info request for it.
        return getCachedUser(s);
    }

    @Override
    public void remove(String s) {

    }

    @Override
    public void clear() {

    }

    @NonNull
    @Override
    public Observable<NameValue> getDisplayName(@NonNull final String userId) {
        // A null or empty id completes at once with no value, without touching the cache or the
        // operator.
        if (TextUtils.isEmpty(userId)) {
            return Observable.empty();
        }
        IChatUser chatUser = chatCache.getChatUserFromCache(userId);
        if (chatUser != null) {
            // A cache hit is emitted synchronously, without the IO and main-thread scheduling used
            // on the remote path.
            return Observable.just(NameValue.fromValue(chatUser.getName()));
        }
        List<String> userIds = new ArrayList<>();
        // The remote request uses the decoded id, for example a%40b becomes a@b, while the cache
        // lookup above used the raw id.
        userIds.add(Uri.decode(userId));
        return userOperator.getUserInfo(userIds)
                .flatMap(new Func1<Object, Observable<NameValue>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public Observable<NameValue> call(Object o) {
                        // The operator's result is cast to a list of IChatUser, and only its first
                        // element is used.
                        return nameFrom((List<IChatUser>) o);
                    }

                    public Observable<NameValue> nameFrom(final List<IChatUser> users) {
                        // A null or empty list, or a null first user, ends the stream without
                        // emitting a name.
                        if (users == null || users.isEmpty() || users.get(0) == null) {
                            return Observable.empty();
                        } else {
                            final IChatUser user = users.get(0);
                            return Observable.create(new Observable.OnSubscribe<NameValue>() {
                                {
                                    if (Boolean.FALSE) {
                                        System.out.println(Hack.class);
                                    }
                                }

                                @Override
                                public void call(Subscriber<? super NameValue> subscriber) {
                                    subscriber.onNext(NameValue.fromValue(user.getName()));
                                    subscriber.onCompleted();
                                }
                            });
                        }
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<NameValue> getKeepActionDisplayName(ContactCacheType contactsCacheType, String s) {
        return null;
    }

    @NonNull
    @Override
    public Observable<CacheValue<IChatUser>> get(@NonNull String userId) {
        if (TextUtils.isEmpty(userId)) {
            return Observable.empty();
        }
        IChatUser chatUser = chatCache.getChatUserFromCache(userId);
        if (chatUser != null) {
            // fromCache marks the value as coming from memory, while the remote path below wraps
            // the user with fromIO, so subscribers can tell the two sources apart.
            return Observable.just(CacheValue.fromCache(chatUser));
        }
        List<String> userIds = new ArrayList<>();
        userIds.add(Uri.decode(userId));
        return userOperator.getUserInfo(userIds)
                .flatMap(new Func1<Object, Observable<CacheValue<IChatUser>>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public Observable<CacheValue<IChatUser>> call(Object o) {
                        return valuesFrom((List<IChatUser>) o);
                    }

                    public Observable<CacheValue<IChatUser>> valuesFrom(final List<IChatUser> users) {
                        // Follows the same empty-result rule as getDisplayName: nothing is emitted
                        // unless the first user is present.
                        if (users == null || users.isEmpty() || users.get(0) == null) {
                            return Observable.empty();
                        } else {
                            return Observable.create(new Observable.OnSubscribe<CacheValue<IChatUser>>() {
                                {
                                    if (Boolean.FALSE) {
                                        System.out.println(Hack.class);
                                    }
                                }

                                @Override
                                public void call(Subscriber<? super CacheValue<IChatUser>> subscriber) {
                                    subscriber.onNext(CacheValue.fromIO(users.get(0)));
                                    subscriber.onCompleted();
                                }
                            });
                        }
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Nullable
    public IChatUser getCachedUser(@NonNull String userId) {
        // Reads the chat room cache directly; null means the user is not cached there.
        return chatCache.getChatUserFromCache(userId);
    }
}

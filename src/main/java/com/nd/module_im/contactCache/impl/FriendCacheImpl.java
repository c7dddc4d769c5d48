/*
 * Serves friend contacts to the contact-cache layer by reading the IM SDK's friend cache, so it
 * keeps no store of its own. get answers in one of three ways: it returns a cached friend at once,
 * it returns an error when the SDK cache has already synced and has no such friend, or it runs a
 * low-priority lookup through the provider on an IO thread and delivers the result on the main
 * thread. The constructor registers the instance as a friend-change observer, and it turns each
 * friend info change into a user-info refresh event. Display names are not served here.
 */
package com.nd.module_im.contactCache.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.im.contactscache.CacheValue;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.im.contactscache.IContactMemoryCache;
import com.nd.im.contactscache.IContactProvider;
import com.nd.im.contactscache.NameValue;
import com.nd.im.contactscache.exception.ContactProviderException;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import nd.sdp.android.im.sdk.FriendCacheManager;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.friend.Friend;
import nd.sdp.android.im.sdk.friend.IFriendChangedObserver;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FriendCacheImpl implements IContactMemoryCache<Friend>,
        IFriendChangedObserver {

    /**
     * Used only by getContact, which is protected so a subclass can route lookups elsewhere.
     */
    private IContactProvider<Friend> contactProvider = new FriendProviderImpl();

    public FriendCacheImpl() {
        // Registering here is what makes onFriendInfoChanged fire for this instance.
        _IMManager.instance.getMyFriends().addFriendChangedObserver(this);
    }

    @Override
    @NonNull
    public Observable<NameValue> getDisplayName(@NonNull String contactId) {
        // Always fails, and the message points callers at the USER cache type for friend names.
        return Observable.error(new Exception("try contact type USER"));
    }

    @Override
    public Observable<NameValue> getKeepActionDisplayName(ContactCacheType type, String key) {
        return null;
    }

    @Nullable
    @Override
    public Friend getFromCache(@NonNull String contactId) {
        // Reads straight from the SDK cache, which is why remove and clear have nothing local to
        // drop.
        return FriendCacheManager.getInstance().getFriend(contactId);
    }

    @Override
    public void remove(String key) {
    }

    @Override
    public void clear() {
    }

    @Override
    @NonNull
    public Observable<CacheValue<Friend>> get(@NonNull final String contactId) {
        Observable<CacheValue<Friend>> observable;
        // An empty id gives a stream that completes without emitting anything.
        if (TextUtils.isEmpty(contactId)) {
            observable = Observable.empty();
        } else {
            Friend value = FriendCacheManager.getInstance().getFriend(contactId);

            if (value != null) {
                observable = Observable.just(CacheValue.fromCache(value));
            } else {
                // Once the SDK cache is marked synced, a miss is treated as final and no IO lookup
                // is tried.
                if (FriendCacheManager.getInstance().isCacheAfterSyner()) {
                    observable = Observable.error(new ContactProviderException("friend not exist"));
                } else {
                    // The lookup is deferred until subscribe, runs on an IO thread and emits on
                    // the main thread.
                    observable = Observable.create(new Observable.OnSubscribe<CacheValue<Friend>>() {
                        @Override
                        public void call(Subscriber<? super CacheValue<Friend>> subscriber) {
                            // The IO thread is lowered to minimum priority only while the lookup
                            // runs, and the finally block restores it so the pooled thread is not
                            // left slowed.
                            final int oldPriority = Thread.currentThread().getPriority();
                            Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
                            try {
                                // fromIO marks the value as loaded, unlike the fromCache result
                                // above.
                                subscriber.onNext(CacheValue.fromIO(getContact(contactId)));
                                subscriber.onCompleted();
                            } catch (ContactProviderException e) {
                                subscriber.onError(e);
                            } finally {
                                Thread.currentThread().setPriority(oldPriority);
                            }
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io());
                }
            }
        }
        return observable;
    }

    @Override
    public void onFriendDataInit() {
    }

    @Override
    public void onAddFriend(Friend newFriend) {
    }

    @Override
    public void onRemoveFriend(String uid) {
    }

    @Override
    public void onFriendInfoChanged(Friend changeFriend) {
        // Any friend info change, such as a remark, is passed on as a refresh request for that
        // user.
        triggerUserInfoRefresh(changeFriend);
    }

    /**
     * Delegates to the provider, which throws instead of returning null.
     */
    protected Friend getContact(String contactId) throws ContactProviderException {
        return contactProvider.getContact(contactId);
    }



    private void triggerUserInfoRefresh(Friend friend){


        // The event carries the friend's user id and the source type IM_REMARK, and is fired with
        // the application context through AppFactory.
        MapScriptable param = new MapScriptable();
        param.put("uid", friend.getUserId());
        param.put("source_type", "IM_REMARK");
        Context context = AppFactory.instance().getApplicationContext();
        AppFactory.instance().triggerEvent(context,"userinfo_event_refresh_data_source",param);

    }
}

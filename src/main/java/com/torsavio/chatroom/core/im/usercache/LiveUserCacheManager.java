/*
 * Singleton that resolves user records and display names through two expiring LRU caches, using
 * the user provider on a miss. getDisplayName checks the name cache, then the user cache, and
 * otherwise emits the key at once and loads the user on an IO thread, with results delivered on
 * the main thread. getContact is the shared path that fills the user cache from the provider;
 * remove and clear drop entries from both caches together.
 */
package com.torsavio.chatroom.core.im.usercache;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.smartcan.accountclient.core.User;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LiveUserCacheManager {
    private static LiveUserCacheManager ourInstance = new LiveUserCacheManager();

    protected final LiveExpiringLruCache<String, CharSequence> mNameCache;
    protected final LiveExpiringLruCache<String, User> mContactCache;
    protected final ILiveContactDisplayName<User> mContactDisplayName;
    protected ILiveContactProvider<User> mContactProvider;

    public static LiveUserCacheManager getInstance() {
        return ourInstance;
    }


    private LiveUserCacheManager() {
        mNameCache = new LiveExpiringLruCache(LiveContactCacheConst.CONTACT_USER_NAME_CACHE_SIZE,
                                               LiveContactCacheConst.CONTACT_EXPIRE_TIME);
        mContactCache = new LiveExpiringLruCache(LiveContactCacheConst.CONTACT_USER_CACHE_SIZE,
                                                  LiveContactCacheConst.CONTACT_EXPIRE_TIME);
        this.mContactDisplayName = new LiveUserDisplayNameImpl();
        this.mContactProvider = new LiveUserProviderImpl();
    }


    /**
     * On success it caches the name only when it is non-empty and emits it. A provider failure
     * becomes onError, which the caller turns into the key.
     */
    private Observable<LiveNameValue> getDisplayNameExceptKey(final String key) {
        return Observable.create(new Observable.OnSubscribe<LiveNameValue>() {
            @Override
            public void call(Subscriber<? super LiveNameValue> pSubscriber) {
                // Lowers the priority of the IO worker thread this runs on until the call returns.
                final int oldPriority = Thread.currentThread().getPriority();
                // The old priority is restored in finally, so the pooled IO thread gets it back
                // even when the lookup throws.
                Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
                try {
                    User contact = getContact(key);
                    if (null != contact) {
                        CharSequence name = mContactDisplayName.getDisplayName(contact);
                        if (!TextUtils.isEmpty(name)) {
                            mNameCache.put(key, name);
                        }
                        pSubscriber.onNext(LiveNameValue.fromValue(name));
                    }
                    pSubscriber.onCompleted();
                } catch (LiveContactProviderException e) {
                    pSubscriber.onError(e);
                } finally {
                    Thread.currentThread().setPriority(oldPriority);
                }
            }
        });
    }


    /**
     * 获取联系人显示名
     *
     * @param key 联系人ID
     * @return LiveNameValue
     */
    @NonNull
    public Observable<LiveNameValue> getDisplayName(@NonNull final String key) {
        if (TextUtils.isEmpty(key)) {
            return Observable.empty();
        }

        // The name cache is tried first, then the user cache; a user found there has its name
        // worked out and stored, even if that name is empty.
        CharSequence displayName = mNameCache.get(key);
        if (!TextUtils.isEmpty(displayName)) {
            return Observable.just(LiveNameValue.fromValue(displayName));
        } else {
            User contact = mContactCache.get(key);
            if (null != contact) {
                displayName = mContactDisplayName.getDisplayName(contact);
                mNameCache.put(key, displayName);
                return Observable.just(LiveNameValue.fromValue(displayName));
            }
            // On a full miss the subscriber first gets the key as a placeholder (fromKey), then
            // the loaded name. If the load fails, the key is emitted again, this time tagged as a
            // value.
            return Observable.merge(Observable.just(LiveNameValue.fromKey(key)),
                                    getDisplayNameExceptKey(key).
                                            observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()))
                    .onErrorResumeNext(new Func1<Throwable, Observable<? extends LiveNameValue>>() {
                        @Override
                        public Observable<? extends LiveNameValue> call(Throwable throwable) {
                            return Observable.just(LiveNameValue.fromValue(key));
                        }
                    });
        }
    }

    /**
     * 获取联系人信息
     *
     * @param key 联系人ID
     * @return User
     */
    @NonNull
    public Observable<LiveCacheValue<User>> get(@NonNull final String key) {
        if (TextUtils.isEmpty(key)) {
            return Observable.empty();
        }
        // A cache hit is emitted at once on the caller's thread and tagged fromCache; a miss loads
        // on an IO thread and is tagged fromIO.
        final User contact = mContactCache.get(key);
        return null != contact ? Observable.just(LiveCacheValue.fromCache(contact))
                : Observable.create(new Observable.OnSubscribe<LiveCacheValue<User>>() {
            @Override
            public void call(final Subscriber<? super LiveCacheValue<User>> pSubscriber) {
                final int oldPriority = Thread.currentThread().getPriority();
                Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
                try {
                    User contact = getContact(key);
                    pSubscriber.onNext(LiveCacheValue.fromIO(contact));
                } catch (LiveContactProviderException e) {
                    pSubscriber.onError(e);
                } finally {
                    // onCompleted is called in finally, so it follows onError as well as onNext.
                    pSubscriber.onCompleted();
                    Thread.currentThread().setPriority(oldPriority);
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    @Nullable
    public User getFromCache(@NonNull String key) {
        // Reads only the cache and never loads, so it returns null on a miss.
        return mContactCache.get(key);
    }

    public void remove(String key) {
        mNameCache.remove(key);
        mContactCache.remove(key);
    }

    public void clear() {
        mNameCache.evictAll();
        mContactCache.evictAll();
    }

    protected User getContact(String key) throws LiveContactProviderException {
        User contact = mContactCache.get(key);
        if (null == contact) {
            contact = mContactProvider.getContact(key);
            // The provider either returns a user or throws, so what is stored here is a user
            // returned by the provider.
            mContactCache.put(key, contact);
        }
        return contact;
    }
}

/*
 * Keeps agent users and their display names in two expiring LRU caches and serves them as streams.
 * Both caches are refilled wholesale whenever AgentUserManager reports its initial load. They are
 * also filled per uid on demand through the provider, which getContact consults only on a miss.
 * Display names resolve in order: a string resource for four fixed uids, then the name cache, then
 * a name derived from a cached user. Failing those, the uid is emitted as a placeholder, followed
 * by a background fetch.
 */
package com.nd.module_im.contactCache.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.android.coresdk.agent.AgentUser;
import com.nd.android.coresdk.agent.AgentUserManager;
import com.nd.app.factory.tbdx.R;
import com.nd.im.contactscache.CacheValue;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.im.contactscache.IContactDisplayName;
import com.nd.im.contactscache.IContactMemoryCache;
import com.nd.im.contactscache.IContactProvider;
import com.nd.im.contactscache.NameValue;
import com.nd.im.contactscache.exception.ContactProviderException;
import com.nd.im.contactscache.exception.GetContactException;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.common.utils.ExpiringLruCache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Agent用户的内存缓存实现类
 */
public class AgentCacheImpl implements IContactMemoryCache<AgentUser> {

    /**
     * Both caches are keyed by uid and hold up to 100 entries, each kept for 86,400,000 ms, which
     * is 24 hours.
     */
    protected final ExpiringLruCache<String, CharSequence> mNameCache = new ExpiringLruCache<>(100, 24 * 60 * 60 * 1000);
    protected final ExpiringLruCache<String, AgentUser> mContactCache = new ExpiringLruCache<>(100, 24 * 60 * 60 * 1000);
    protected final IContactDisplayName<AgentUser> mContactDisplayName = new AgentDisplayNameImpl();
    protected IContactProvider<AgentUser> mContactProvider = new AgentProviderImpl();

    public AgentCacheImpl() {
        // Each notification empties both caches and refills them from the given map, so a uid
        // missing from the latest map is gone until looked up again.
        AgentUserManager.getInitFinishNotifyObservable().subscribe(new Subscriber<ConcurrentHashMap<String, AgentUser>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ConcurrentHashMap<String, AgentUser> hashMap) {
                mNameCache.evictAll();
                mContactCache.evictAll();
                for (Map.Entry<String, AgentUser> entry : hashMap.entrySet()) {
                    mContactCache.put(entry.getKey(), entry.getValue());
                    mNameCache.put(entry.getKey(), mContactDisplayName.getDisplayName(entry.getValue()));
                }
            }
        });
    }

    /**
     * Blocking body meant for a worker thread: it resolves the user, caches the name only when
     * non-empty, and emits it either way. A provider failure becomes a GetContactException tagged
     * AGENT with the uid.
     */
    private Observable<NameValue> fetchDisplayName(final String uid) {
        return Observable.create(new Observable.OnSubscribe<NameValue>() {
            @Override
            public void call(Subscriber<? super NameValue> subscriber) {
                // Lowers the priority of the io worker thread until the call returns.
                final int oldPriority = Thread.currentThread().getPriority();
                Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
                try {
                    AgentUser cacheValue = getContact(uid);
                    if (cacheValue != null) {
                        CharSequence name = mContactDisplayName.getDisplayName(cacheValue);
                        if (!TextUtils.isEmpty(name)) {
                            mNameCache.put(uid, name);
                        }
                        subscriber.onNext(NameValue.fromValue(name));
                    }
                } catch (ContactProviderException e) {
                    subscriber.onError(new GetContactException(ContactCacheType.AGENT, uid, e));
                } finally {
                    subscriber.onCompleted();
                    Thread.currentThread().setPriority(oldPriority);
                }
            }
        });
    }

    @Override
    public Observable<NameValue> getKeepActionDisplayName(ContactCacheType contactCacheType, String key) {
        return null;
    }

    @Override
    @NonNull
    public Observable<CacheValue<AgentUser>> get(@NonNull final String uid) {
        // An empty uid gives a stream that completes with no item.
        if (TextUtils.isEmpty(uid)) return Observable.empty();

        AgentUser value = mContactCache.get(uid);
        if (null != value) {
            // A hit is emitted synchronously and tagged fromCache; a miss is fetched in the
            // background and tagged fromIO.
            return Observable.just(CacheValue.fromCache(value));
        }
        return Observable.create(new Observable.OnSubscribe<CacheValue<AgentUser>>() {
            @Override
            public void call(Subscriber<? super CacheValue<AgentUser>> subscriber) {
                // The original priority is restored in finally, so the pooled io thread returns to
                // its normal priority after each fetch.
                final int oldPriority = Thread.currentThread().getPriority();
                Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
                try {
                    AgentUser cacheValue = getContact(uid);
                    subscriber.onNext(CacheValue.fromIO(cacheValue));
                } catch (ContactProviderException e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                    Thread.currentThread().setPriority(oldPriority);
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    @Nullable
    @Override
    public AgentUser getFromCache(@NonNull String uid) {
        return mContactCache.get(uid);
    }

    @Override
    public void remove(String uid) {
        mNameCache.remove(uid);
        mContactCache.remove(uid);
    }

    @Override
    public void clear() {
        mNameCache.evictAll();
        mContactCache.evictAll();
    }

    /**
     * Blocking: reads the user cache, falls back to the provider on a miss and stores what it
     * returns; a provider exception propagates and nothing is cached.
     */
    protected AgentUser getContact(String uid) throws ContactProviderException {
        AgentUser cacheValue = mContactCache.get(uid);

        if (cacheValue == null) {
            cacheValue = mContactProvider.getContact(uid);
            mContactCache.put(uid, cacheValue);
        }

        return cacheValue;
    }

    @NonNull
    @Override
    public Observable<NameValue> getDisplayName(@NonNull final String uid) {
        if (TextUtils.isEmpty(uid)) return Observable.empty();
        String path = null;
        Context context = IMGlobalVariable.getContext();
        // fixed display names of the built-in agent accounts
        switch (uid) {
            case "281474976720002":
                path = context.getString(R.string.im_chat_agent_friend);
                break;
            case "281474976720001":
                path = context.getString(R.string.im_chat_agent_group);
                break;
            case "281474976720009":
                path = context.getString(R.string.im_chat_agent_psp);
                break;
            case "281474976720003":
                path = context.getString(R.string.im_chat_file_assistant);
                break;
            default:
                break;
        }
        // The fixed names win over anything cached for those four uids.
        if (!TextUtils.isEmpty(path)) {
            return Observable.just(NameValue.fromValue(path));
        }

        final CharSequence cache = mNameCache.get(uid);
        // An empty cached name does not count as a hit and falls through to the user cache.
        if (!TextUtils.isEmpty(cache)) {
            return Observable.just(NameValue.fromValue(cache));
        }
        AgentUser value = mContactCache.get(uid);
        if (value != null) {
            CharSequence name = mContactDisplayName.getDisplayName(value);
            // Stored even when empty, unlike in fetchDisplayName.
            mNameCache.put(uid, name);
            return Observable.just(NameValue.fromValue(name));
        }

        // Emits the uid at once as a key placeholder, then the fetched name; a failed fetch is
        // replaced by the uid as a value. Example: for an unknown uid 42, a subscriber sees
        // fromKey 42 and, after a provider failure, fromValue 42.
        return Observable.merge(Observable.just(NameValue.fromKey(uid)),
                fetchDisplayName(uid)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io()))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends NameValue>>() {
                    @Override
                    public Observable<? extends NameValue> call(Throwable throwable) {
                        return Observable.just(NameValue.fromValue(uid));
                    }
                });
    }


}

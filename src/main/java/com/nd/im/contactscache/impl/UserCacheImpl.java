package com.nd.im.contactscache.impl;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.android.im.orgtree_adapter.IUser;
import com.nd.android.im.orgtree_adapter.impl.uc_impl.ExpiringLruCache;
import com.nd.im.contactscache.CacheValue;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.im.contactscache.IContactDisplayName;
import com.nd.im.contactscache.IContactMemoryCache;
import com.nd.im.contactscache.IContactsProvider;
import com.nd.im.contactscache.NameValue;
import com.nd.im.contactscache.exception.ContactProviderException;
import com.nd.im.contactscache.exception.GetContactException;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The memory cache of the org's users (ContactCacheType.USER), loaded from the org SDK on a miss;
 * names and users are kept for a day.
 */
public class UserCacheImpl implements IContactMemoryCache<IUser> {
    private static final long EXPIRE_TIME = 24 * 60 * 60 * 1000;
    final ExpiringLruCache<String, CharSequence> mNameCache = new ExpiringLruCache<>(3000, EXPIRE_TIME);
    final ExpiringLruCache<String, IUser> mContactCache = new ExpiringLruCache<>(3000, EXPIRE_TIME);
    final IContactDisplayName<IUser> mContactDisplayName = new UserDisplayNameImpl();
    final IContactsProvider<IUser> mContactsProvider = new UsersProviderImpl();

    /** The users of the ids, from memory where they are, the rest in one batch from the provider. */
    public Observable<List<CacheValue<IUser>>> getContacts(String[] userIds) {
        return Observable.create(new UserCacheImplClosure4(this, userIds));
    }

    @NonNull
    @Override
    public Observable<CacheValue<IUser>> get(@NonNull final String key) {
        if (TextUtils.isEmpty(key)) {
            return Observable.empty();
        }
        IUser user = mContactCache.get(key);
        if (user != null) {
            return Observable.just(CacheValue.fromCache(user));
        }
        return Observable.create(new Observable.OnSubscribe<CacheValue<IUser>>() {
            @Override
            public void call(Subscriber<? super CacheValue<IUser>> subscriber) {
                try {
                    subscriber.onNext(CacheValue.fromIO(getContact(key)));
                    subscriber.onCompleted();
                } catch (ContactProviderException e) {
                    subscriber.onError(e);
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    @Nullable
    @Override
    public IUser getFromCache(@NonNull String key) {
        return mContactCache.get(key);
    }

    @NonNull
    @Override
    public Observable<NameValue> getDisplayName(@NonNull final String key) {
        if (TextUtils.isEmpty(key)) {
            return Observable.empty();
        }
        CharSequence name = mNameCache.get(key);
        if (!TextUtils.isEmpty(name)) {
            return Observable.just(NameValue.fromValue(name));
        }
        IUser user = mContactCache.get(key);
        if (user != null) {
            name = mContactDisplayName.getDisplayName(user);
            mNameCache.put(key, name);
            return Observable.just(NameValue.fromValue(name));
        }
        Observable<NameValue> fetch = Observable.create(new Observable.OnSubscribe<NameValue>() {
            @Override
            public void call(Subscriber<? super NameValue> subscriber) {
                try {
                    CharSequence name = mContactDisplayName.getDisplayName(getContact(key));
                    if (!TextUtils.isEmpty(name)) {
                        mNameCache.put(key, name);
                        subscriber.onNext(NameValue.fromValue(name));
                    }
                    subscriber.onCompleted();
                } catch (ContactProviderException e) {
                    subscriber.onError(new GetContactException(ContactCacheType.USER, key, e));
                }
            }
        });
        return Observable.merge(Observable.just(NameValue.fromKey(key)),
                fetch.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends NameValue>>() {
                    @Override
                    public Observable<? extends NameValue> call(Throwable throwable) {
                        return Observable.just(NameValue.fromValue(key));
                    }
                });
    }

    @Override
    public Observable<NameValue> getKeepActionDisplayName(ContactCacheType type, String key) {
        return null;
    }

    @Override
    public void remove(String key) {
        mNameCache.remove(key);
        mContactCache.remove(key);
    }

    @Override
    public void clear() {
        mNameCache.evictAll();
        mContactCache.evictAll();
    }

    private IUser getContact(String key) throws ContactProviderException {
        IUser user = mContactCache.get(key);
        if (user == null) {
            List<IUser> users = mContactsProvider.getContacts(new String[]{key});
            if (users.isEmpty()) {
                throw new ContactProviderException("user not exist: " + key);
            }
            user = users.get(0);
            mContactCache.put(key, user);
        }
        return user;
    }
}

package com.nd.im.contactscache;

import android.support.v4.util.Pair;

import com.nd.im.contactscache.impl.UserCacheImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.functions.Func1;

/**
 * The contacts cache: one memory cache registered per kind of contact (the org's users from the
 * start), and the names and contacts read through them.
 */
public final class ContactCacheManager implements IContactCache {
    private static final ContactCacheManager INSTANCE = new ContactCacheManager();
    private final Map<ContactCacheType, IContactMemoryCache> mCaches = new ConcurrentHashMap<>();

    private ContactCacheManager() {
        mCaches.put(ContactCacheType.USER, new UserCacheImpl());
    }

    public static ContactCacheManager getInstance() {
        return INSTANCE;
    }

    public void registerContactCache(ContactCacheType type, IContactMemoryCache cache) {
        mCaches.put(type, cache);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> IContactMemoryCache<T> getCache(ContactCacheType type) {
        return mCaches.get(type);
    }

    @Override
    public Observable<NameValue> getDisplayNameValue(ContactCacheType type, String key) {
        IContactMemoryCache cache = getCache(type);
        if (cache == null) {
            return Observable.just(NameValue.fromKey(key));
        }
        return cache.getDisplayName(key);
    }

    @Override
    public Observable<CharSequence> getDisplayName(ContactCacheType type, String key) {
        return getDisplayNameValue(type, key).map(NameValue.toCharSequence());
    }

    /** The resolved name only: the key that stands in for it is not emitted. */
    @Override
    public Observable<CharSequence> getDisplayNameExceptKey(ContactCacheType type, String key) {
        return getDisplayNameValue(type, key).filter(new Func1<NameValue, Boolean>() {
            @Override
            public Boolean call(NameValue nameValue) {
                return nameValue.first;
            }
        }).map(NameValue.toCharSequence());
    }

    @Override
    public Observable<CharSequence> getDisplayNameKeepAction(ContactCacheType type, String key) {
        IContactMemoryCache cache = getCache(type);
        Observable<NameValue> names = cache == null ? null : cache.getKeepActionDisplayName(type, key);
        if (names == null) {
            return getDisplayName(type, key);
        }
        return names.map(NameValue.toCharSequence());
    }

    @Override
    public Observable<List<Pair<String, NameValue>>> getDisplayNames(ContactCacheType type, String[] keys) {
        List<Observable<Pair<String, NameValue>>> names = new ArrayList<>();
        for (final String key : keys) {
            names.add(getDisplayNameValue(type, key).last().map(new Func1<NameValue, Pair<String, NameValue>>() {
                @Override
                public Pair<String, NameValue> call(NameValue nameValue) {
                    return Pair.create(key, nameValue);
                }
            }));
        }
        return Observable.concat(names).toList();
    }

    @Override
    public Observable<List<Pair<String, CharSequence>>> getDisplayNamesExceptKey(ContactCacheType type, String[] keys) {
        List<Observable<Pair<String, CharSequence>>> names = new ArrayList<>();
        for (final String key : keys) {
            names.add(getDisplayNameExceptKey(type, key).map(new Func1<CharSequence, Pair<String, CharSequence>>() {
                @Override
                public Pair<String, CharSequence> call(CharSequence name) {
                    return Pair.create(key, name);
                }
            }));
        }
        return Observable.concat(names).toList();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> Observable<List<CacheValue<T>>> getContacts(ContactCacheType type, String[] keys) {
        IContactMemoryCache<T> cache = getCache(type);
        if (cache instanceof UserCacheImpl) {
            return (Observable) ((UserCacheImpl) cache).getContacts(keys);
        }
        List<Observable<CacheValue<T>>> contacts = new ArrayList<>();
        for (String key : keys) {
            contacts.add(cache.get(key).onErrorResumeNext(Observable.<CacheValue<T>>empty()));
        }
        return Observable.concat(contacts).toList();
    }

    /** Empties every memory cache (at logout). */
    public void clear() {
        for (IContactMemoryCache cache : mCaches.values()) {
            cache.clear();
        }
    }
}

package com.nd.im.contactscache;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import rx.Observable;

/**
 * The memory cache of one kind of contact: the contacts and their display names, loaded on a miss.
 */
public interface IContactMemoryCache<T> {
    @NonNull
    Observable<CacheValue<T>> get(@NonNull String key);

    @Nullable
    T getFromCache(@NonNull String key);

    /** The name: the key first while the name is loaded, then the name. */
    @NonNull
    Observable<NameValue> getDisplayName(@NonNull String key);

    /** The name, and again each time it changes; null where the cache does not follow changes. */
    Observable<NameValue> getKeepActionDisplayName(ContactCacheType type, String key);

    void remove(String key);

    void clear();
}

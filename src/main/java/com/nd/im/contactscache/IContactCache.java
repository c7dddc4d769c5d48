package com.nd.im.contactscache;

import android.support.v4.util.Pair;

import java.util.List;

import rx.Observable;

/**
 * The contacts cache: a memory cache per kind of contact, and the names and contacts through them.
 */
public interface IContactCache {
    <T> IContactMemoryCache<T> getCache(ContactCacheType type);

    Observable<CharSequence> getDisplayNameExceptKey(ContactCacheType type, String key);

    Observable<CharSequence> getDisplayName(ContactCacheType type, String key);

    Observable<CharSequence> getDisplayNameKeepAction(ContactCacheType type, String key);

    Observable<List<Pair<String, CharSequence>>> getDisplayNamesExceptKey(ContactCacheType type, String[] keys);

    Observable<NameValue> getDisplayNameValue(ContactCacheType type, String key);

    Observable<List<Pair<String, NameValue>>> getDisplayNames(ContactCacheType type, String[] keys);

    <T> Observable<List<CacheValue<T>>> getContacts(ContactCacheType type, String[] keys);
}

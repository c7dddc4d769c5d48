package com.nd.im.contactscache;

import android.support.v4.util.Pair;

import rx.functions.Func1;

/**
 * A contact from the cache: first is true when it was loaded through IO, false when it came from
 * memory; second is the contact.
 */
public class CacheValue<T> extends Pair<Boolean, T> {
    public CacheValue(Boolean first, T second) {
        super(first, second);
    }

    public static <T> CacheValue<T> fromIO(T value) {
        return new CacheValue<>(true, value);
    }

    public static <T> CacheValue<T> fromCache(T value) {
        return new CacheValue<>(false, value);
    }

    /**
     * The value of a cache's answer, as T: the answer may be typed by the cache's own type (a cache
     * got without a type witness answers CacheValue of Object).
     */
    public static <T> Func1<CacheValue<?>, T> toValue() {
        return new Func1<CacheValue<?>, T>() {
            @SuppressWarnings("unchecked")
            @Override
            public T call(CacheValue<?> cacheValue) {
                return (T) cacheValue.second;
            }
        };
    }
}

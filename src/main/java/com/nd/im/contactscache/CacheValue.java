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

    public static <T> Func1<CacheValue<T>, T> toValue() {
        return new Func1<CacheValue<T>, T>() {
            @Override
            public T call(CacheValue<T> cacheValue) {
                return cacheValue.second;
            }
        };
    }
}

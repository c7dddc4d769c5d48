/*
 * Pairs a user value with a flag for where it came from: first is true when the value was just
 * loaded (fromIO) and false when it was read from the cache (fromCache). LiveUserCacheManager.get
 * emits these, and toValue drops the flag for use in an Rx map.
 */
package com.torsavio.chatroom.core.im.usercache;

import android.support.v4.util.Pair;

import rx.functions.Func1;

/**
 * 缓存值
 */
public class LiveCacheValue<T> extends Pair<Boolean, T> {

    public LiveCacheValue(Boolean first, T second) {
        super(first, second);
    }

    public static <T> LiveCacheValue<T> fromIO(T first) {
        return new LiveCacheValue<>(true, first);
    }

    public static <T> LiveCacheValue<T> fromCache(T first) {
        return new LiveCacheValue<>(false, first);
    }

    /**
     * Returns the bare value in second, without the flag; a null value passes through as null.
     */
    public static <T> Func1<LiveCacheValue<T>, T> toValue() {
        return new Func1<LiveCacheValue<T>, T>() {
            @Override
            public T call(LiveCacheValue<T> tmCacheValue) {
                return tmCacheValue.second;
            }
        };
    }
}

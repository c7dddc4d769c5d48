package com.nd.module_im.im.util;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.support.v7.util.DiffUtil;

import java.util.List;

import rx.functions.Func1;

/**
 * RxJava-friendly helper for calculating list differences with DiffUtils
 */
@Keep
public final class RxDiffUtil {
    private RxDiffUtil() {}

    /**
     * Returns a transformer that takes a new list and compares with the provided diffable object.
     * @param diffable An interface provides the old list
     * @param <T> Type of list
     * @return Transformer
     */
    @NonNull
    public static <T> Func1<List<T>, Pair<DiffUtil.DiffResult, List<T>>> diff(final IDiffable<T> diffable) {
        return new Func1<List<T>, Pair<DiffUtil.DiffResult, List<T>>>() {
            @Override
            public Pair<DiffUtil.DiffResult, List<T>> call(List<T> newList) {
                // The old list is read each time a new list arrives, so the diff is always against
                // the current state; detectMoves is true, so moved items are reported as moves,
                // not as remove plus insert.
                return Pair.create(
                        DiffUtil.calculateDiff(new ListDiffCallback<>(diffable.getList(), newList), true),
                        newList);
            }
        };
    }

    /**
     * Callers implement this to expose whatever list is on screen now.
     */
    @Keep
    public interface IDiffable<T> {
        /**
         * Returns current list
         */
        List<T> getList();
    }
}

/*
 * Feeds two lists to DiffUtil and compares items by equals, both for identity and for content.
 */
package com.nd.module_im.im.util;

import android.support.annotation.NonNull;
import android.support.v7.util.DiffUtil;

import java.util.List;

/**
 * Callback extension to be used with {@link RxDiffUtil}
 * User should provide the logic of comparing two objects.
 *
 * @param <T> Type of list
 */
public class ListDiffCallback<T> extends DiffUtil.Callback {
    /**
     * Both lists are stored by reference, not copied, so they must not change while the diff is
     * calculated.
     */
    private final List<T> oldList, newList;

    public ListDiffCallback(@NonNull List<T> oldList, @NonNull List<T> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        T oldItem = oldList.get(oldItemPosition);
        T newItem = newList.get(newItemPosition);
        // A null old item never matches. Because both checks use equals, a matched item is always
        // reported unchanged. An item whose equals result differs shows up as a removal plus an
        // insertion.
        return oldItem != null && oldItem.equals(newItem);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        T oldItem = oldList.get(oldItemPosition);
        T newItem = newList.get(newItemPosition);
        return oldItem != null && oldItem.equals(newItem);
    }
}

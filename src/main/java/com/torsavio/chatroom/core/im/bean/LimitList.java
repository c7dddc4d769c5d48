/*
 * An ArrayList capped at a maximum size that drops its oldest elements to make room. It reports
 * insertions, removals and replacements through the overridden methods to an optional listener,
 * with positions and counts. add and addAll trim from the front before appending, so the listener
 * sees a removal followed by an addition.
 */
package com.torsavio.chatroom.core.im.bean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 可限制长度的list，超过长度，最前的将被移除
 */
public class LimitList<T> extends ArrayList<T> {

    private int mMaxSize;
    private OnListChangeListener mListChangeListener;

    public LimitList(int maxSize) {
        // The maximum also serves as the initial capacity.
        super(maxSize);
        mMaxSize = maxSize;
    }

    public LimitList(int maxSize, OnListChangeListener listChangeListener) {
        this(maxSize);
        mMaxSize = maxSize;
        mListChangeListener = listChangeListener;
    }

    @Override
    public boolean add(T t) {
        // A null element is rejected with false and no listener call.
        if (t == null) return false;
        // With maxSize 3 and three elements, adding a fourth removes index 0 first, reporting
        // onRemoved(0, 1), and then reports onAdded(2, 1).
        if (size() >= mMaxSize) {
            remove(0);
        }
        boolean result = super.add(t);
        if (result && mListChangeListener != null) {
            int index = size() - 1;
            mListChangeListener.onAdded(index, 1);
        }
        return result;
    }

    @Override
    public boolean addAll(Collection<? extends T> c) {
        if (c == null) return false;
        List<T> addTs = new ArrayList<>();
        addTs.addAll(c);
        // A batch larger than maxSize keeps only its last maxSize items; with maxSize 5 and 8
        // items, items 3 to 7 remain.
        if (addTs.size() > mMaxSize) {
            addTs = addTs.subList(addTs.size() - mMaxSize, addTs.size());
        }
        // Removes just enough from the front to fit. With maxSize 5, 3 stored and 4 incoming,
        // toIndex is 2. An exact fit gives toIndex 0, which reports onRemoved(0, 0).
        if (size() + addTs.size() >= mMaxSize) {
            int toIndex = size() + addTs.size() - mMaxSize;
            removeRange(0, toIndex);
        }
        boolean result = super.addAll(addTs);
        if (result && mListChangeListener != null) {
            // The index passed is the first added position, with the added count.
            mListChangeListener.onAdded(size() - addTs.size(), addTs.size());
        }
        return result;
    }

    @Override
    ///如果removeRange在LimitList中调用，那么务必保持最左存在list元素，使得fromIndex<toIndex
    protected void removeRange(int fromIndex, int toIndex) {
        super.removeRange(fromIndex, toIndex);
        if (mListChangeListener != null) {
            mListChangeListener.onRemoved(fromIndex,toIndex - fromIndex);
        }
    }

    @Override
    public T remove(int index) {
        T t = super.remove(index);
        if (t != null && mListChangeListener != null) {
            mListChangeListener.onRemoved(index, 1);
        }
        return t;
    }

    @Override
    public boolean remove(Object o) {
        // The index is looked up before removing because the element is gone afterwards;
        // remove(Object) drops the first equal element, which is the one indexOf finds.
        int index = indexOf(o);
        boolean result = super.remove(o);
        if (result && mListChangeListener != null) {
            mListChangeListener.onRemoved(index, 1);
        }
        return result;
    }

    @Override
    public T set(int index, T element) {
        T t = super.set(index, element);
        // Replacing a null element gives no onSeted call, since the check is on the old value.
        if (t != null && mListChangeListener != null) {
            mListChangeListener.onSeted(index);
        }
        return t;
    }

    public interface OnListChangeListener {

        void onAdded(int index, int addCount);

        void onRemoved(int index, int removeCount);

        void onSeted(int index);
    }

}

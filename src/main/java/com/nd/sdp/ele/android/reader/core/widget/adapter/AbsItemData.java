package com.nd.sdp.ele.android.reader.core.widget.adapter;

/**
 * The items of an adapter, read from the object they come from each time they are asked.
 */
public abstract class AbsItemData<T> {

    private final T mData;

    public AbsItemData(T data) {
        mData = data;
    }

    public T get() {
        return mData;
    }

    public abstract int getCount();

    public abstract Object getItem(int position);
}

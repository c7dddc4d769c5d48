/*
 * Keeps a list capped at a maximum size by dropping elements from the front whenever an add would
 * go past the cap. Every drop is reported to an optional listener with the start index, the count
 * and the dropped elements. The single add trims before appending, and the indexed add trims after
 * inserting. addAll cuts its input down to the newest elements and then clears room at the front.
 */
package com.nd.android.im.chatroom_ui.bean;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 可以设置最大数量的List
 * 超出最大数量，早期的数据将被移除。
 * 可以配置UN_LIMIT_SIZE 来消除限制
 */
public class ChatLimitList <T> extends ArrayList <T> {
    private int mMaxSize;
    /**
     * Optional; when null, front removals still happen but nothing is reported.
     */
    private ListChangeListener mListChangeListener;

    public static final int UN_LIMIT_SIZE = -1;

    public interface ListChangeListener{
        void onListChanged(int index, int count, List<Object> removeData);
    }

    public ChatLimitList(int maxSize) {
        // ArrayList rejects a negative initial capacity, so UN_LIMIT_SIZE starts with capacity 0.
        super( maxSize < 0 ? 0 : maxSize);
        this.mMaxSize = maxSize;
        // 保留对 Hack 类的引用
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ChatLimitList(int maxSize, ListChangeListener listChangeListener){
        this(maxSize);
        this.mListChangeListener = listChangeListener;
    }

    @Override
    public boolean add(T object) {
        if (object == null){
            return false;
        }
        // Trims before appending so the size never passes the cap: with max 3 and [a, b, c],
        // adding d first drops a (listener gets index 0, count 1), giving [b, c, d].
        if (mMaxSize != UN_LIMIT_SIZE && size() >= mMaxSize) {
            removeAndNotify(0);
        }

        return super.add(object);
    }

    @Override
    public void add(int index, T object) {
        super.add(index, object);
        // Insertion comes first, so the list briefly holds one extra element before the element at
        // index 0 is dropped.
        if (mMaxSize != UN_LIMIT_SIZE && size() > mMaxSize) {
            removeAndNotify(0);
        }
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        if (collection == null){
            return false;
        }
        List<T> addData = new ArrayList<T>();
        // Working on a copy leaves the caller's collection untouched when the copy is cut down to
        // a subList.
        addData.addAll(collection);
        
        if (mMaxSize != UN_LIMIT_SIZE ) {
            if (addData.size() > mMaxSize){
                // Keeps the newest mMaxSize items: with max 5 and 8 given, the last 5 are kept.
                addData = addData.subList(addData.size() - mMaxSize, addData.size());
            }
            // Drops exactly the overflow from the front: with max 5, size 4 and 3 new items,
            // indices 0 and 1 are removed, leaving 5 after the append.
            if (size() + addData.size() >= mMaxSize){
                removeAndNotify(0, size() + addData.size() - mMaxSize);
            }
        }

        return super.addAll(addData);
    }

    private T removeAndNotify(int index) {
        // A null element, which the indexed add can insert, is removed without a notification.
        T removeObject = super.remove(index);
        if (removeObject == null){
            return removeObject;
        }
        if (mListChangeListener != null){
            List<Object> data = new ArrayList<Object>();
            data.add(removeObject);
            mListChangeListener.onListChanged(index, 1, data);
        }
        return removeObject;
    }

    private boolean removeAndNotify(Object object) {
        int index = indexOf(object);
        boolean result = super.remove(object);
        if (result && mListChangeListener != null){
            List<Object> data = new ArrayList<Object>();
            data.add(object);
            mListChangeListener.onListChanged(index, 1, data);
        }
        return result;
    }

    private void removeAndNotify(int fromIndex, int toIndex){
        int count = toIndex - fromIndex ;
        List<Object> removeData = new ArrayList<Object>();

        // Elements are collected before removeRange because they are gone afterwards; the listener
        // receives them in list order.
        for (int i = fromIndex; i < toIndex  ; i++){
            Object object = get(i);
            removeData.add(object);
        }

        super.removeRange(fromIndex, toIndex);

        if (mListChangeListener != null){
            mListChangeListener.onListChanged(fromIndex, count, removeData);
        }
    }


    /**
     * False for an unlimited list; otherwise true once size() reaches the cap.
     */
    public boolean isAlreadyFull(){
        return mMaxSize != UN_LIMIT_SIZE && mMaxSize <= size();
    }
}

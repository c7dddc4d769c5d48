package com.nd.android.mycontact.inter;

import java.util.List;

/**
 * How CheckStateTree walks the tree its states are about: ids, parents and sons of its nodes.
 */
public interface NodeCheckStateDataIter<T> {
    long getId(T node);

    T getParent(T node);

    T getParent(long id);

    List<T> getSons(T node);

    List<T> getSonsByPid(long pid);

    T getItem(long itemId);
}

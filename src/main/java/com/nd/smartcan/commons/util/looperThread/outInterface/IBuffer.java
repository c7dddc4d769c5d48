package com.nd.smartcan.commons.util.looperThread.outInterface;

/**
 * The items an {@link com.nd.smartcan.commons.util.looperThread.AsyCycleThread} collects until
 * they are saved.
 */
public interface IBuffer<T> {

    void add(T item);

    int size();

    void clear();

    /** The collection that holds the items, for the saver to read. */
    Object getOriginalStorage();
}

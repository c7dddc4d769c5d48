package com.nd.hy.android.elearning.course.data.store;

import rx.Observable;

/**
 * Contract for a data source of one value type T, whether read from the local cache or fetched
 * from the network.
 */
public interface BaseStore<T> {
    public Observable<T> bind();

    public Observable<T> query();

    public Observable<T> network();

    public void saveToDisk(T data);
}

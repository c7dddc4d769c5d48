package com.nd.hy.e.train.certification.data.store;

import rx.Observable;

/**
 * A source of one value type: the local cache (query, bind), the server (network), and the write
 * that keeps the cache (saveToDisk).
 */
public interface BaseStore<T> {

    Observable<T> bind();

    Observable<T> query();

    Observable<T> network();

    void saveToDisk(T data);
}

/*
 * Declares a generic store contract to fetch from network, save, query and bind one data type.
 */
package com.nd.hy.elearnig.certificate.sdk.store.base;

import rx.Observable;

public interface BaseStore<T> {

    Observable<T> network();

    void saveToDisk(T data);

    Observable<T> query();

    Observable<T> bind();
}

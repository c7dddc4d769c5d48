package com.nd.hy.android.hermes.frame.view;

/**
 * Handed a value when it is ready (a page's saved state, once the application is ready).
 */
public interface ICallback<T> {

    void callback(T data);
}

package com.nd.hy.android.hermes.frame.loader;

/**
 * Told each time a loader's data is (re)loaded.
 */
public interface IUpdateListener<T> {

    void onUpdate(T data);
}

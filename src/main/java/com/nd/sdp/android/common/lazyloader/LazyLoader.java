package com.nd.sdp.android.common.lazyloader;

/**
 * Loads something when it is first asked for.
 */
public interface LazyLoader<T> {
    T load();
}

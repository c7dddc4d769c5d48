package com.nd.module_im.common.utils;

/**
 * The IM's expiring LRU cache: the org tree adapter's, under the name the IM's caches use.
 */
public class ExpiringLruCache<K, V> extends com.nd.android.im.orgtree_adapter.impl.uc_impl.ExpiringLruCache<K, V> {
    public ExpiringLruCache(int maxSize, long ttl) {
        super(maxSize, ttl);
    }
}

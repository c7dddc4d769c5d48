package com.torsavio.chatroom.core.im.usercache;

import com.nd.android.im.orgtree_adapter.impl.uc_impl.ExpiringLruCache;

/**
 * The live chat room's expiring LRU cache: the org tree adapter's, under the name the room's user caches use.
 */
public class LiveExpiringLruCache<K, V> extends ExpiringLruCache<K, V> {
    public LiveExpiringLruCache(int maxSize, long ttl) {
        super(maxSize, ttl);
    }
}

/*
 * Keeps values in an LRU cache and also records for each key the moment it stops being valid, so
 * that reads of entries older than the set lifetime return null. Expiry moments are measured on
 * the elapsed-realtime clock and kept in a separate map. The inner cache subclass removes a key's
 * expiry whenever the cache drops or replaces that key. So both maps shrink together on eviction,
 * removal and trimming.
 */
package com.nd.android.im.orgtree_adapter.impl.uc_impl;

import android.os.SystemClock;
import android.support.v4.util.LruCache;

import java.util.HashMap;
import java.util.Map;

/**
 * An LRU cache, which can expire items so that they are not returned from the cache.
 */
public class ExpiringLruCache<K, V> {
    private final LruCache<K, V> cache;
    /**
     * Holds the absolute elapsed-realtime moment at which each key expires; a key with no entry
     * reads as 0 through getExpiry.
     */
    private final Map<K, Long> expiryTimes;//过期时间。
    /**
     * Lifetime in milliseconds added to the current clock on every put, e.g. ttl 5000 put at 1000
     * gives an expiry of 6000.
     */
    private final long ttl;//过期时间与创建时刻的时间差。

    public ExpiringLruCache(int maxSize, long ttl) {
        this.ttl = ttl;
        this.expiryTimes = new HashMap<K, Long>(maxSize);
        this.cache = new MyLruCache(maxSize);
    }

    public synchronized V get(K key) {
        V value = cache.get(key);

        // An expired value is removed rather than just hidden; with an expiry of 6000, a read at
        // 6000 or later returns null. A value whose expiry is missing reads as 0, so it counts as
        // expired.
        if (value != null && currentTime() >= getExpiry(key)) { // expired
            remove(key);
            value = null;
        }

        return  value;
    }

    public synchronized V put(K key, V value) {
        // The value must be stored before the expiry: replacing a key makes the inner cache call
        // entryRemoved, which deletes that key's expiry, and writing the expiry first would lose
        // the new one.
        V oldValue = cache.put(key, value);
        expiryTimes.put(key, currentTime() + ttl);
        return oldValue;
    }

    long currentTime() {
        return SystemClock.elapsedRealtime();
    }

    long getExpiry(K key) {
        Long expiry = expiryTimes.get(key);
        return  expiry == null ? 0 : expiry;
    }

    void removeExpiry(K key) {
        expiryTimes.remove(key);
    }

    public synchronized V remove(K key) {
        return cache.remove(key);
    }

    public Map<K, V> snapshot() {
        return cache.snapshot();
    }

    public synchronized void trimToSize(int maxSize) {
        cache.trimToSize(maxSize);
    }

    public int createCount() {
        return cache.createCount();
    }

    public synchronized void evictAll() {
        cache.evictAll();
    }

    public int evictionCount() {
        return cache.evictionCount();
    }

    public int hitCount() {
        return cache.hitCount();
    }

    public int maxSize() {
        return cache.maxSize();
    }

    public int missCount() {
        return cache.missCount();
    }

    public int putCount() {
        return cache.putCount();
    }

    public int size() {
        return cache.size();
    }

    /**
     * Each entry weighs 1 unless a subclass overrides this, so maxSize then counts entries.
     */
    protected int sizeOf(K key, V value){
        return 1;
    }

    private class MyLruCache extends LruCache<K, V> {
        public MyLruCache(int maxSize) {
            super(maxSize);
        }

        /**
         * Called for evictions, explicit removals and replacements alike, so the expiry map never
         * keeps keys the cache has dropped.
         */
        @Override
        protected void entryRemoved(boolean evicted, K key, V oldValue, V newValue) {
            removeExpiry(key);
        }

        @Override
        protected int sizeOf(K key, V value) {
            return ExpiringLruCache.this.sizeOf(key, value);
        }
    }

}

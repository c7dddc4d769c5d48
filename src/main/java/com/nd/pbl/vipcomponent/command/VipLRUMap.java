package com.nd.pbl.vipcomponent.command;

import java.util.LinkedHashMap;

/**
 * A map in access order that drops its least recently used entry beyond maxSize entries.
 */
public class VipLRUMap<K, V> extends LinkedHashMap<K, V> {
    private final int maxSize;

    public VipLRUMap(int initialCapacity, int maxSize) {
        super(initialCapacity, 0.75f, true);
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(java.util.Map.Entry<K, V> eldest) {
        return size() > maxSize;
    }
}

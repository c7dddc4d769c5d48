package com.nd.android.smartcan.network.dns;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

/**
 * The addresses that DNS lookups found, kept until their time to live runs out.
 */
public final class DnsCacheManager {

    private static final DnsCacheManager INSTANCE = new DnsCacheManager();

    private final Map<String, Entry> mCache = new HashMap<>();

    private DnsCacheManager() {
    }

    public static DnsCacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized void putCacheItem(String host, InetAddress[] addresses, long ttlSeconds) {
        if (host != null && addresses != null && addresses.length > 0 && ttlSeconds > 0) {
            mCache.put(host, new Entry(addresses, System.currentTimeMillis() + ttlSeconds * 1000));
        }
    }

    /** The cached addresses of the host, null when none or expired. */
    public synchronized InetAddress[] getCacheItemByHost(String host) {
        Entry entry = mCache.get(host);
        if (entry == null) {
            return null;
        }
        if (entry.expiresAt <= System.currentTimeMillis()) {
            mCache.remove(host);
            return null;
        }
        return entry.addresses.clone();
    }

    private static final class Entry {
        final InetAddress[] addresses;
        final long expiresAt;

        Entry(InetAddress[] addresses, long expiresAt) {
            this.addresses = addresses;
            this.expiresAt = expiresAt;
        }
    }
}

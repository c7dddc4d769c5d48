package com.velsavan.android.monet.core.key;

/**
 * Turns an image address into the key its caches are stored under. Addresses that lead to the
 * same image through different hosts can so share one cache entry.
 */
public interface IKeyGenerator {

    /** Keeps the address as the key. */
    IKeyGenerator DEFAULT = new IKeyGenerator() {
        @Override
        public String gen(String url) {
            return url;
        }
    };

    String gen(String url);
}

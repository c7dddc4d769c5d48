package com.velsavan.android.monet.glide.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Cache signatures of image addresses. An address has none until its cached image is dropped;
 * from then on loads of it carry a new signature, so that what Glide cached under the old one
 * (decoded and resized copies included) is no longer found.
 */
public final class SignUtil {

    private static final Map<String, String> SIGNS = new ConcurrentHashMap<>();
    private static final AtomicLong COUNTER = new AtomicLong();

    private SignUtil() {
    }

    /** The signature loads of url carry, or null while it has none. */
    public static String genUrlSign(String url) {
        return url == null ? null : SIGNS.get(url);
    }

    /** Gives url a new signature. */
    public static void renewUrlSign(String url) {
        if (url != null) {
            SIGNS.put(url, System.currentTimeMillis() + "-" + COUNTER.incrementAndGet());
        }
    }
}

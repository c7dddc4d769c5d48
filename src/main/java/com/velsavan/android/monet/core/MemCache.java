package com.velsavan.android.monet.core;

/**
 * The memory cache of decoded images, looked up by image address.
 */
public interface MemCache {

    /** Drops the decoded image at url, so the next load decodes it again. */
    void remove(String url);

    void remove(LoadContext ctx, String url);
}

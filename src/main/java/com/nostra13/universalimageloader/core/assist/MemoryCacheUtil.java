package com.nostra13.universalimageloader.core.assist;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

/**
 * The memory cache helpers under their former name and package (universal-image-loader 1.7): MemoryCacheUtils.
 */
public final class MemoryCacheUtil {

    private MemoryCacheUtil() {
    }

    /** Removes every cached size of the image at imageUri. */
    public static void removeFromCache(String imageUri, MemoryCache memoryCache) {
        MemoryCacheUtils.removeFromCache(imageUri, memoryCache);
    }
}

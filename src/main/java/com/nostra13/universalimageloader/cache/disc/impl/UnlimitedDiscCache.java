package com.nostra13.universalimageloader.cache.disc.impl;

import java.io.File;

/**
 * The disk cache without a size limit under its former name (universal-image-loader 1.8), which
 * callers still use: UnlimitedDiskCache.
 */
public class UnlimitedDiscCache extends UnlimitedDiskCache {

    public UnlimitedDiscCache(File cacheDir) {
        super(cacheDir);
    }
}

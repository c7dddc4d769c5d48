/*
 * Sets up the global Universal Image Loader singleton with one shared configuration.
 */
package com.nd.android.flower;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public final class ImageLoaderHelper {
    public static void initImageLoader(Context pContext) {
        // 4194304 bytes is a 4 MiB LRU memory cache; disk cache files are named by an MD5 hash of
        // the image URI, and LIFO serves the most recent request first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(pContext).threadPriority(3).discCacheFileNameGenerator(new Md5FileNameGenerator()).memoryCache(new LRULimitedMemoryCache(4194304)).tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(config);
    }
}

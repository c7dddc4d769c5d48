package com.velsavan.android.monet.glide;

import android.content.Context;

import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemoryCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * The caches Monet gives Glide, and the HTTP client whose own cache lets a request ask the server
 * whether an image changed. The disk cache is Glide's default one (same folder and size), so it
 * is the same whether or not MonetGlideModule set Glide up.
 */
final class EngineCompat {

    static final String DISK_CACHE_DIR = "image_manager_disk_cache";
    static final int DISK_CACHE_SIZE = 250 * 1024 * 1024;
    static final String HTTP_CACHE_DIR = "monet_http_cache";
    static final long HTTP_CACHE_SIZE = 50L * 1024 * 1024;

    private static volatile OkHttpClient sCacheClient;

    private EngineCompat() {
    }

    static MemoryCache getMemoryCache(Context context) {
        return new LruResourceCache(new MemorySizeCalculator(context).getMemoryCacheSize());
    }

    static DiskCache.Factory getCacheFactory(final Context context) {
        final Context appContext = context.getApplicationContext();
        return new DiskCache.Factory() {
            @Override
            public DiskCache build() {
                return getDiskCache(appContext);
            }
        };
    }

    static DiskCache getDiskCache(Context context) {
        return DiskLruCacheWrapper.get(new File(context.getCacheDir(), DISK_CACHE_DIR), DISK_CACHE_SIZE);
    }

    static OkHttpClient getCacheOkClient(Context context, ProgressStreamModelLoader.ProgressScheduler scheduler) {
        if (sCacheClient == null) {
            synchronized (EngineCompat.class) {
                if (sCacheClient == null) {
                    sCacheClient = new OkHttpClient.Builder()
                            .cache(new Cache(new File(context.getCacheDir(), HTTP_CACHE_DIR), HTTP_CACHE_SIZE))
                            .connectTimeout(5, TimeUnit.SECONDS)
                            .addInterceptor(new ProgressStreamModelLoader.ProgressInterceptor(scheduler))
                            .build();
                }
            }
        }
        return sCacheClient;
    }
}

package com.nd.android.sdp.common.photoviewpager.iml;

import android.content.Context;
import android.graphics.Bitmap;

import com.nd.smartcan.frame.util.AppContextUtils;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;
import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sets up the shared image loader the photo viewer shows pictures with (once, on the application
 * context), and lets other loaders lend their memory caches to it.
 */
public enum ImageLoaderIniter {
    INSTANCE;

    private static final int MEMORY_CACHE_SIZE = 8 * 1024 * 1024;

    private final SharedMemoryCache mMemoryCache = new SharedMemoryCache();

    /** Sets the loader up if nobody has yet. */
    public synchronized void init() {
        ImageLoader loader = ImageLoader.getInstance();
        if (loader.isInited()) {
            return;
        }
        Context context = AppContextUtils.getContext();
        loader.init(new ImageLoaderConfiguration.Builder(context)
                .memoryCache(mMemoryCache)
                .build());
    }

    /** Bitmaps held by another loader's memory cache are shown from there too. */
    public void addMemoryCache(MemoryCache memoryCache) {
        if (memoryCache != null && memoryCache != mMemoryCache) {
            mMemoryCache.mOthers.addIfAbsent(memoryCache);
        }
    }

    /** The file of the picture in the loader's disk cache, or null when it is not there. */
    public File getPicDiskCache(String url) {
        init();
        return DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache());
    }

    /** The viewer's own memory cache, which also reads the caches lent to it. */
    private static final class SharedMemoryCache implements MemoryCache {
        private final MemoryCache mOwn = new LruMemoryCache(MEMORY_CACHE_SIZE);
        private final CopyOnWriteArrayList<MemoryCache> mOthers = new CopyOnWriteArrayList<>();

        @Override
        public boolean put(String key, Bitmap value) {
            return mOwn.put(key, value);
        }

        @Override
        public Bitmap get(String key) {
            Bitmap bitmap = mOwn.get(key);
            for (int i = 0; bitmap == null && i < mOthers.size(); i++) {
                bitmap = mOthers.get(i).get(key);
            }
            return bitmap;
        }

        @Override
        public Bitmap remove(String key) {
            return mOwn.remove(key);
        }

        @Override
        public Collection<String> keys() {
            return mOwn.keys();
        }

        @Override
        public void clear() {
            mOwn.clear();
        }
    }
}

/*
 * Wraps the library-wide Universal Image Loader in an app-wide singleton. The first getInstance
 * call configures and initializes the library unless it is already initialized, and later calls
 * return the same wrapper. Display methods pick one of three option sets: cache-only with no
 * placeholder, a caller-supplied placeholder, or the default avatar placeholder. When called off
 * the main thread they move to it through ThreadUtil, using LoadImage to re-enter displayImage.
 * Avatars are keyed by a URI built from the user id, so remove and invalidate can clear that URI
 * from the memory and disk caches. invalidate also writes new bytes straight into the disk-cache
 * file, which the next display then loads.
 */
package com.nd.cloud.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.nd.app.factory.tbdx.R;
import com.nd.cloud.base.GlobalVariables;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ImagesLoader {
    /**
     * Created once in getInstance. The Context passed on that first call sets the cache directory
     * and screen size for the loader configuration.
     */
    private static ImagesLoader sInstance;

    /**
     * Process-wide loader, so configuring it here affects every other caller of
     * ImageLoader.getInstance.
     */
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    /**
     * Option sets built lazily by their getters and kept for reuse.
     */
    private DisplayImageOptions mAvatarDisplayImageOptions;
    private DisplayImageOptions mCacheDisplayImageOptions;

    private ImagesLoader(Context context) {
        // If the library was already initialized elsewhere, its configuration is kept and none of
        // the setup below runs.
        if (mImageLoader.isInited()) {
            return;
        }
        // Screen size caps the dimensions of bitmaps kept in the memory cache.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        File cacheDir = StorageUtils.getIndividualCacheDirectory(context);

        // Sizes are in bytes: 2097152 is 2 MB for the memory cache and 52428800 is 50 MB for disk.
        // The downloader gets 5000 ms to connect and 30000 ms to read. Both executors use
        // ThreadUtil's pool, and LIFO loads the most recently requested image first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .taskExecutor(ThreadUtil.getExecutorService())
                .taskExecutorForCachedImages(ThreadUtil.getExecutorService())
                .memoryCacheExtraOptions(width, height)
                .memoryCache(
                        new UsingFreqLimitedMemoryCache(2097152))
                .memoryCacheSize(2097152)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheSize(52428800)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).diskCacheFileCount(500)
                .diskCache(new UnlimitedDiskCache(cacheDir))
            .defaultDisplayImageOptions(getDefaultDisplayImageOptions())
                .imageDownloader(new BaseImageDownloader(context, 5000, 30000))
                .writeDebugLogs().build();

        if (mImageLoader.isInited()) {
            mImageLoader.destroy();
        }
        mImageLoader.init(config);

    }

    /**
     * Generic placeholder options, installed as the loader default. Displays with null options
     * therefore still show the generic image while loading, for an empty URI and on failure.
     */
    private DisplayImageOptions getDefaultDisplayImageOptions(){
        return getDefaultDisplayImageOptions(R.drawable.co_base_image);
    }

    /**
     * Builds a new options object on every call. RGB_565 halves per-pixel memory compared with
     * ARGB_8888 and drops alpha. resetViewBeforeLoading clears a recycled view's previous image
     * before the new one loads.
     */
    private DisplayImageOptions getDefaultDisplayImageOptions(int defaultImageRes){
        DisplayImageOptions defaultDisplayImageOptions;
        defaultDisplayImageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(defaultImageRes)
            .showImageForEmptyUri(defaultImageRes)
            .showImageOnFail(defaultImageRes)
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
            .displayer(new FadeInBitmapDisplayer(100)).build();

        return defaultDisplayImageOptions;
    }

    private DisplayImageOptions getAvatarDisplayImageOptions() {
        if (null != this.mAvatarDisplayImageOptions) {
            return this.mAvatarDisplayImageOptions;
        }

        // Avatar options use the default avatar as the loading, empty-URI and failure image, and
        // also turn on setNeedCheckExpired.
        this.mAvatarDisplayImageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.co_default_avatar)
            .showImageForEmptyUri(R.drawable.co_default_avatar)
            .showImageOnFail(R.drawable.co_default_avatar).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
                .displayer(new FadeInBitmapDisplayer(100)).setNeedCheckExpired(true)
                .build();
        return this.mAvatarDisplayImageOptions;
    }

    private DisplayImageOptions getCacheDisplayImageOptions() {
        if (null != mCacheDisplayImageOptions) {
            return mCacheDisplayImageOptions;
        }

        // No placeholder images: the view is cleared before loading and stays empty if loading
        // fails.
        mCacheDisplayImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
            .displayer(new FadeInBitmapDisplayer(100)).build();

        return mCacheDisplayImageOptions;
    }

    /**
     * synchronized, so concurrent first calls create only one wrapper. The context argument is
     * ignored after the first call.
     */
    public static synchronized ImagesLoader getInstance(Context context) {
        if (null == sInstance) {
            sInstance = new ImagesLoader(context);
        }
        return sInstance;
    }

    /**
     * Plain URIs use the placeholder-free cache options.
     */
    public void displayImage(String uri, ImageView imageView) {
        displayImage(uri, imageView, getCacheDisplayImageOptions());
    }

    public void displayImage(String uri, ImageView imageView, int defaultImageRes) {
        displayImage(uri, imageView, getDefaultDisplayImageOptions(defaultImageRes));
    }

    public void displayImage(String uri, ImageView imageView,
                                DisplayImageOptions options) {
        // Off-main calls are wrapped in LoadImage and posted, arriving back here on the main
        // thread, where the else branch runs.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            ThreadUtil.runOnMainThread(new LoadImage(uri, imageView, options));
        } else {
            // Null options make the library use its configured defaults, which here are the
            // generic placeholder set.
            if (options == null) {
                mImageLoader.displayImage(uri, imageView);
            } else {
                mImageLoader.displayImage(uri, imageView, options);
            }
        }
    }

    public void displayAvatar(long uid, ImageView imageView) {
        String uri = getAvatarUri(uid);

        if (Looper.getMainLooper() != Looper.myLooper()) {
            ThreadUtil.runOnMainThread(new LoadImage(uri, imageView,
                getAvatarDisplayImageOptions()));
        } else {
            mImageLoader.displayImage(uri, imageView, getAvatarDisplayImageOptions());
        }
    }

    public void displayAvatarWithPId(long pId, ImageView imageView) {

        // Example: a pId of 42 gives the domain host followed by /officephoto/42/80.
        String uri = String.format("%s/officephoto/%s/%s", GlobalVariables.getDomainHost(), pId, 80);

        if (Looper.getMainLooper() != Looper.myLooper()) {
            ThreadUtil.runOnMainThread(new LoadImage(uri, imageView,
                getAvatarDisplayImageOptions()));
        } else {
            mImageLoader.displayImage(uri, imageView, getAvatarDisplayImageOptions());
        }
    }

    /**
     * Clears the avatar URI from both caches, so the next displayAvatar for this uid downloads the
     * image again.
     */
    public void remove(long uid) {
        String uri = getAvatarUri(uid);
        removeFromMemoryCache(uri);
        mImageLoader.getDiskCache().remove(uri);
    }

    /**
     * Memory-cache keys start with the URI and can carry a size suffix, so every key with that
     * prefix is removed. The keys are copied into a list first, so removals do not change the
     * collection being iterated.
     */
    private void removeFromMemoryCache(String uri) {
        MemoryCache memoryCache = mImageLoader.getMemoryCache();
        ArrayList<String> keys = new ArrayList<String>(memoryCache.keys());
        for (String key : keys) {
            if (key.startsWith(uri)) {
                memoryCache.remove(key);
            }
        }

    }

    /**
     * Replaces the cached avatar with the given bytes. Memory entries are dropped, then the bytes
     * overwrite the disk-cache file for the URI, so the next display decodes them instead of
     * downloading.
     */
    public void invalidate(long uid, byte[] data) throws IOException {
        String uri = getAvatarUri(uid);
        removeFromMemoryCache(uri);
        ByteArrayInputStream is = null;
        FileOutputStream os = null;
        is = new ByteArrayInputStream(data);
        try {
            DiskCache diskCache = mImageLoader.getDiskCache();
            File target = diskCache.get(uri);
            os = new FileOutputStream(target);
            // If the copy throws, the streams below are still closed.
            IoUtils.copyStream(is, os, null);
        } finally {
            BaseUtil.closeSilently(is);
            BaseUtil.closeSilently(os);
        }
    }

    /**
     * Same as the byte version, but copies from the file at path. If that file cannot be opened,
     * the exception is thrown before the try block: the memory cache is already cleared, but the
     * disk entry is left unchanged.
     */
    public void invalidate(long uid, String path) throws IOException {
        String uri = getAvatarUri(uid);
        removeFromMemoryCache(uri);
        FileInputStream is = null;
        FileOutputStream os = null;

        is = new FileInputStream(path);
        try {
            DiskCache diskCache = mImageLoader.getDiskCache();
            File target = diskCache.get(uri);
            os = new FileOutputStream(target);
            IoUtils.copyStream(is, os, null);
        } finally {
            BaseUtil.closeSilently(is);
            BaseUtil.closeSilently(os);
        }
    }

    /**
     * The only place the avatar URI is built, so display, remove and invalidate all use the same
     * cache keys.
     */
    private String getAvatarUri(long uid) {
        return CsManager.getRealAvatar(uid, null, 80);
    }

    /**
     * Inner (non-static) class, so run can call the enclosing instance's displayImage, which
     * repeats the thread check.
     */
    private class LoadImage implements Runnable {
        private ImageView imageView;
        private String uri;
        private DisplayImageOptions options;

        LoadImage(String uri, ImageView imageView) {
            this(uri, imageView, null);
        }

        LoadImage(String uri, ImageView imageView, DisplayImageOptions opt) {
            this.uri = uri;
            this.imageView = imageView;
            this.options = opt;
        }

        @Override
        public void run() {
            displayImage(uri, imageView, options);
        }
    }
}

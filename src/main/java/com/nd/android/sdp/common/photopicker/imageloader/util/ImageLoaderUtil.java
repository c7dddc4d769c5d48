/*
 * Sets up two Universal Image Loader instances. The library's shared ImageLoader handles general
 * images, and PhotoPickerImageLoader handles media through the picker's own downloader and
 * decoder. Each loader is configured only when it is not yet initialized, so calling initLoader
 * again keeps whichever configuration came first. The closing ImageLoaderIniter calls sit outside
 * those checks and run on every call, after both loaders exist.
 */
package com.nd.android.sdp.common.photopicker.imageloader.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.nd.android.sdp.common.photopicker.imageloader.MediaContentDecoder;
import com.nd.android.sdp.common.photopicker.imageloader.MediaContentDownloader;
import com.nd.android.sdp.common.photopicker.imageloader.PhotoPickerImageLoader;
import com.nd.android.sdp.common.photoviewpager.iml.ImageLoaderIniter;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class ImageLoaderUtil {
    /**
     * Nothing to set up per instance; all the work is in the static initLoader.
     */
    public ImageLoaderUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void initLoader(Context applicationContext) {
        // Skipped when the shared loader was already initialized elsewhere, so that earlier
        // configuration stays in force.
        if (!ImageLoader.getInstance().isInited()) {
            // Shared loader: thread priority NORM_PRIORITY - 2 (5 - 2 = 3), four threads,
            // MD5-named disk cache files and a 20 MB LRU memory cache. By default it shows
            // placeholder drawables for empty URIs and failures, decodes to RGB_565 (2 bytes per
            // pixel instead of 4) scaled exactly to the target, and runs tasks first in, first
            // out.
            ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(applicationContext)
                    .threadPriority(Thread.NORM_PRIORITY - 2)
                    .threadPoolSize(4)
                    .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                    .memoryCache(new LRULimitedMemoryCache(20 * 1024 * 1024))
                    .defaultDisplayImageOptions(new DisplayImageOptions.Builder()
                            .showImageForEmptyUri(R.drawable.general_picture_normal)
                            .showImageOnFail(R.drawable.general_picture_error)
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .imageScaleType(ImageScaleType.EXACTLY)
                            .build())
                    .tasksProcessingOrder(QueueProcessingType.FIFO)
                    .build();
            ImageLoader.getInstance().init(configuration);
        }

        if (!PhotoPickerImageLoader.getInstance().isInited()) {
            // Picker loader: priority NORM_PRIORITY - 1 (4), two threads, a 16 MB LRU memory
            // cache, and the picker's own media downloader and decoder. No default display options
            // are set here.
            ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(applicationContext)
                    .threadPriority(Thread.NORM_PRIORITY - 1)
                    .threadPoolSize(2)
                    .memoryCache(new LRULimitedMemoryCache(16 * 1024 * 1024))
                    .imageDownloader(new MediaContentDownloader(applicationContext))
                    .imageDecoder(new MediaContentDecoder(applicationContext, false))
                    .tasksProcessingOrder(QueueProcessingType.FIFO)
                    .build();
            PhotoPickerImageLoader.getInstance().init(configuration);
        }


        ImageLoaderIniter.INSTANCE.init();
        // Passes the picker loader's memory cache to ImageLoaderIniter, so this line relies on the
        // guarded block above having initialized that loader.
        ImageLoaderIniter.INSTANCE.addMemoryCache(PhotoPickerImageLoader.getInstance().getMemoryCache());
    }


}

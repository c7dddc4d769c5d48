package com.nd.sdp.star.starmodule.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/**
 * Display options of the star components' images, cached in memory and on disk.
 */
public final class ImageLoaderUtils {
    private static DisplayImageOptions sCircleOptions;
    private static DisplayImageOptions sCommonOptions;

    private ImageLoaderUtils() {
    }

    /** Avatars: drawn as circles. */
    public static synchronized DisplayImageOptions getCircleDisplayOptions() {
        if (sCircleOptions == null) {
            sCircleOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                    .displayer(new CircleBitmapDisplayer()).build();
        }
        return sCircleOptions;
    }

    public static synchronized DisplayImageOptions getCommonImageOption() {
        if (sCommonOptions == null) {
            sCommonOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        }
        return sCommonOptions;
    }
}

package com.nd.android.sdp.common.photopicker.imageloader;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The picker's own image loader, apart from the app's, with its own memory cache and threads
 * (see ImageLoaderUtil.initLoader).
 */
public class PhotoPickerImageLoader extends ImageLoader {

    private static volatile PhotoPickerImageLoader sInstance;

    protected PhotoPickerImageLoader() {
    }

    public static PhotoPickerImageLoader getInstance() {
        if (sInstance == null) {
            synchronized (PhotoPickerImageLoader.class) {
                if (sInstance == null) {
                    sInstance = new PhotoPickerImageLoader();
                }
            }
        }
        return sInstance;
    }
}

package com.nostra13.universalimageloader.core.assist;

/**
 * The listener that ignores every event, under its former package (universal-image-loader 1.7).
 */
public class SimpleImageLoadingListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener
        implements ImageLoadingListener {

    @Override
    public void onLoadingProgress(long current, long total) {
        // Empty implementation
    }
}

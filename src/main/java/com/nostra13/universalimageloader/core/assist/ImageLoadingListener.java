package com.nostra13.universalimageloader.core.assist;

/**
 * The image loading listener under its former package (universal-image-loader 1.7), which
 * callers still use; ImageLoader takes it as the current one. Its callers also implement the
 * download progress callback; the served ImageLoader reports progress through
 * ImageLoadingProgressListener instead and does not call it.
 */
public interface ImageLoadingListener extends com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

    /** Bytes of the image loaded so far, of the total. */
    void onLoadingProgress(long current, long total);
}

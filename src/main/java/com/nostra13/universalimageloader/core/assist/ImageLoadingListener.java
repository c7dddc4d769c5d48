package com.nostra13.universalimageloader.core.assist;

/**
 * The image loading listener under its former package (universal-image-loader 1.7), which
 * callers still use; ImageLoader takes it as the current one.
 */
public interface ImageLoadingListener extends com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
}

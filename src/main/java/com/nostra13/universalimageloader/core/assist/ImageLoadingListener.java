package com.nostra13.universalimageloader.core.assist;

/**
 * The image loading listener under its former package (universal-image-loader 1.7), which
 * callers still use; ImageLoader takes it as the current one, whose onLoadingProgress it
 * calls while the image downloads.
 */
public interface ImageLoadingListener extends com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
}

package com.nd.sdp.android.common.ui.gallery.page.image.loader.glide;

import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;

/**
 * Receives a file that Glide downloaded into its disk cache.
 */
abstract class ProgressFileTarget extends SimpleTarget<File> {
}

package com.nd.android.sdp.common.photopicker;

import com.nd.sdp.android.common.ui.gallery.page.video.GalleryVideoViewBinder;
import com.nd.sdp.android.common.ui.gallery.page.video.LocalGalleryVideo;

/**
 * Shows the device's videos in the picker's preview.
 */
public class ExtendGalleryVideoViewBinder extends GalleryVideoViewBinder<LocalGalleryVideo> {
}

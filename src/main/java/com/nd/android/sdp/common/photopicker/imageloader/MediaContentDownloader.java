package com.nd.android.sdp.common.photopicker.imageloader;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/**
 * Reads the picker's media: pictures from their files, a video's thumbnail for a video file.
 */
public class MediaContentDownloader extends BaseImageDownloader {

    public MediaContentDownloader(Context context) {
        super(context);
    }
}

package com.nd.android.sdp.common.photopicker.strategy;

import android.provider.MediaStore;

import com.nd.android.sdp.common.photopicker.entity.PhotoDirectory;

/**
 * Pictures and videos; the camera cell heads the list of all media.
 */
public class VideoAndImageStrategy implements IStrategy {

    private final boolean mShowCamera;

    public VideoAndImageStrategy(boolean showCamera) {
        mShowCamera = showCamera;
    }

    @Override
    public String getSelection() {
        return MediaStore.Files.FileColumns.MEDIA_TYPE + " IN (" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                + "," + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO + ")";
    }

    @Override
    public boolean showCamera(int directoryId) {
        return mShowCamera && directoryId == PhotoDirectory.INDEX_ALL_MEDIAS;
    }
}

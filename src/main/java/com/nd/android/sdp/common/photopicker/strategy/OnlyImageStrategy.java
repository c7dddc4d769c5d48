package com.nd.android.sdp.common.photopicker.strategy;

import android.provider.MediaStore;

import com.nd.android.sdp.common.photopicker.entity.PhotoDirectory;

/**
 * Pictures only; the camera cell heads the list of all pictures.
 */
public class OnlyImageStrategy implements IStrategy {

    private final boolean mShowCamera;

    public OnlyImageStrategy(boolean showCamera) {
        mShowCamera = showCamera;
    }

    @Override
    public String getSelection() {
        return MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
    }

    @Override
    public boolean showCamera(int directoryId) {
        return mShowCamera && directoryId == PhotoDirectory.INDEX_ALL_MEDIAS;
    }
}

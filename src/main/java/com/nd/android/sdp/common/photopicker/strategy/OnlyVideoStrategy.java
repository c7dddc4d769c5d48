package com.nd.android.sdp.common.photopicker.strategy;

import android.provider.MediaStore;

/**
 * Videos only, with no camera cell.
 */
public class OnlyVideoStrategy implements IStrategy {

    @Override
    public String getSelection() {
        return MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
    }

    @Override
    public boolean showCamera(int directoryId) {
        return false;
    }
}

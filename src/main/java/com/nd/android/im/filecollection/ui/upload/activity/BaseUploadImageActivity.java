package com.nd.android.im.filecollection.ui.upload.activity;

import android.content.Intent;

import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.app.factory.tbdx.R;

import java.util.List;

/**
 * Uploads pictures of the device, picked on the photo picker.
 */
public abstract class BaseUploadImageActivity extends BaseUploadCommonActivity {
    private static final int REQUEST_CODE_PICK_IMAGE = 4096 + 2;

    @Override
    protected String getDefaultTitle() {
        return getString(R.string.cscollection_label_file_type_image);
    }

    @Override
    protected void pickFiles() {
        PhotoPickerActivity.startWithConfig(this, REQUEST_CODE_PICK_IMAGE, new PickerConfig.Builder().build());
    }

    @Override
    protected List<String> getPickedPaths(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_PICK_IMAGE || resultCode != RESULT_OK || data == null) {
            return null;
        }
        PhotoPickerResult result = data.getParcelableExtra(PhotoPickerActivity.KEY_SELECTED_PHOTOS);
        return result == null ? null : result.getPathList();
    }
}

package com.nd.android.im.filecollection.ui.upload.activity;

import android.content.Intent;

import com.nd.android.sdp.module_file_explorer.LocalFileExplorerActivity;
import com.nd.app.factory.tbdx.R;

import java.util.List;

/**
 * Uploads files of the device, picked on the local file explorer.
 */
public abstract class BaseUploadFileActivity extends BaseUploadCommonActivity {
    private static final int REQUEST_CODE_PICK_FILE = 4096 + 3;

    @Override
    protected String getDefaultTitle() {
        return getString(R.string.cscollection_label_file_type_others);
    }

    @Override
    protected void pickFiles() {
        startActivityForResult(new Intent(this, LocalFileExplorerActivity.class), REQUEST_CODE_PICK_FILE);
    }

    @Override
    protected List<String> getPickedPaths(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_PICK_FILE || resultCode != RESULT_OK || data == null) {
            return null;
        }
        return data.getStringArrayListExtra("paths");
    }
}

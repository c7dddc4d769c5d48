/*
 * File upload screen for group share. It fills the base upload activity with the group share root
 * label and a GSUploadCommonPresenter for the intent's group id. Choosing a target directory opens
 * GSSelectActivity for a result, using the same group id. When the picker returns OK with a
 * SELECT_DIR_ID extra, the presenter loads that entity by id.
 */
package com.nd.anroid.im.groupshare.ui.upload.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.nd.android.im.filecollection.ui.upload.activity.BaseUploadFileActivity;
import com.nd.android.im.filecollection.ui.upload.presenter.IBaseUploadCommonPresenter;
import com.nd.anroid.im.groupshare.ui.select.activity.GSSelectActivity;
import com.nd.anroid.im.groupshare.ui.upload.presenter.GSUploadCommonPresenter;
import com.nd.anroid.im.groupshare.ui.utils.JumpUtils;
import com.nd.app.factory.tbdx.R;

/**
 * Upload file activity for group share
 */
public class GSUploadFileActivity extends BaseUploadFileActivity
{
    // request code for selecting a new dir
    private static final int REQUEST_CODE_SELECT_DIR = 4096 + 1;

    @Override
    protected String getRootDirString() {
        return getString(R.string.group_share);
    }

    @Override
    protected IBaseUploadCommonPresenter getPresenter() {
        long gid = getIntent().getLongExtra("GROUP_ID", 0);
        return new GSUploadCommonPresenter(this, gid);
    }

    @Override
    protected void jumpToSelectActivity() {
        Class<GSSelectActivity> c = GSSelectActivity.class;
        long gid = getIntent().getLongExtra("GROUP_ID", 0);
        // REQUEST_CODE_SELECT_DIR evaluates to 4097, and onActivityResult matches on that value to
        // recognise the picker's reply.
        JumpUtils.jumpWithGroupIdForResult(this, c, gid, REQUEST_CODE_SELECT_DIR);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results for other request codes get only the base class handling. An
        // OK result that lacks SELECT_DIR_ID is ignored.
        if (requestCode == REQUEST_CODE_SELECT_DIR && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle.containsKey("SELECT_DIR_ID")) {
                long selectDirId = bundle.getLong("SELECT_DIR_ID");
                mPresenter.getDataById(selectDirId);
            }
        }
    }
}

package com.nd.android.im.filecollection.ui.upload.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.dir.CommonDir;
import com.nd.android.im.filecollection.ui.base.activity.BaseActivity;
import com.nd.android.im.filecollection.ui.upload.presenter.IBaseUploadCommonPresenter;
import com.nd.app.factory.tbdx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads local files into a folder of the collection: the folder the page was opened on
 * (CURRENT_DIR_ID), or one picked on the folder page (jumpToSelectActivity, whose result the
 * subclass hands to getDataById); its bottom button opens the subclass's picker (pickFiles), and
 * the files picked are uploaded. The page ends once the upload is done.
 */
public abstract class BaseUploadCommonActivity extends BaseActivity implements IBaseUploadCommonPresenter.IView {

    protected IBaseUploadCommonPresenter mPresenter;
    protected CommonDir mTargetDir;
    protected Button mBtnSelectDir;
    protected List<String> mPickedPaths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_select);
        setTitle(getDefaultTitle());
        mBtnSelectDir = (Button) findViewById(R.id.btn_select_dir);
        mBtnSelectDir.setText(getString(R.string.cscollection_label_select_dir, getRootDirString()));
        mBtnSelectDir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToSelectActivity();
            }
        });
        Button pick = new Button(this);
        pick.setText(getDefaultTitle());
        pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickFiles();
            }
        });
        ((LinearLayout) findViewById(R.id.ll_container_bottom)).addView(pick);
        mPresenter = getPresenter();
        long currentDirId = getIntent().getLongExtra("CURRENT_DIR_ID", 0);
        if (!isFinishing() && currentDirId != 0) {
            mPresenter.getDataById(currentDirId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<String> paths = getPickedPaths(requestCode, resultCode, data);
        if (paths != null && !paths.isEmpty()) {
            mPickedPaths = paths;
            mPresenter.upload(mTargetDir, mPickedPaths);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    @Override
    public void getDataSuccess(ICSEntity dir) {
        if (dir instanceof CommonDir) {
            mTargetDir = (CommonDir) dir;
            mBtnSelectDir.setText(getString(R.string.cscollection_label_select_dir, mTargetDir.getName()));
        }
    }

    @Override
    public void getDataFailed() {
    }

    @Override
    public void uploadSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void uploadFailed() {
    }

    /** The page's title. */
    protected abstract String getDefaultTitle();

    /** Opens the picker of the files to upload. */
    protected abstract void pickFiles();

    /** The files the picker returned, or null when the result is not the picker's. */
    protected abstract List<String> getPickedPaths(int requestCode, int resultCode, Intent data);

    protected abstract String getRootDirString();

    protected abstract IBaseUploadCommonPresenter getPresenter();

    /** Opens the folder page whose result is the target folder's id. */
    protected abstract void jumpToSelectActivity();
}

/*
 * Hosts the log upload flow in a transparent activity that serves as the IUploadLogView for
 * UploadLogPresenter. On startup it asks for storage write permission, attaches the presenter and
 * starts the upload; progress shows as a loading dialog, and success or failure shows a toast and
 * closes the activity. If an older log exists, LogCommitDialog offers latest, continue or cancel,
 * each forwarded to the presenter or ending the activity.
 */
package com.nd.setting.module.log.view;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.view.Gravity;

import com.nd.app.factory.tbdx.R;
import com.nd.setting.base.BaseActivity;
import com.nd.setting.module.log.presenter.UploadLogPresenter;
import com.nd.setting.utils.ToastHelper;

import permissioncheck.OnPermissionResultListener;
import permissioncheck.PermissionUtil;

public class UploadLogActivity extends BaseActivity implements IUploadLogView{

    private LogCommitDialog mLogCommitDialog;

    private UploadLogPresenter mPresenter;

    @Override
    protected void initTheme() {
        setTheme(R.style.Setting_Transparent_Activity);
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.setting_upload_log_activity;
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected void initIntent() {

    }

    @Override
    protected void initView() {
        initUploadLogDialog();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // The permission result listeners are empty, and the upload below starts without waiting
        // for the user's answer.
        PermissionUtil.request(this, new OnPermissionResultListener() {
            @Override
            public void onSuccess(Activity act) {
            }

            @Override
            public void onFailure(Activity act) {
            }

        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        mPresenter = new UploadLogPresenter();
        mPresenter.attach(this);
        mPresenter.upload();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with attach in initData; the presenter's callbacks all test for an attached view
        // before calling back.
        mPresenter.detach();
    }

    private void initUploadLogDialog(){
        // Creates the dialog only once; its window gravity is set to bottom here as well as inside
        // the dialog's own init.
        if (mLogCommitDialog == null) {
            mLogCommitDialog = new LogCommitDialog(this);
            mLogCommitDialog.getWindow().setGravity(Gravity.BOTTOM);
            mLogCommitDialog.setClickListener(new LogCommitDialog.ClickListenerInterface(){

                @Override
                public void doUploadLatestLog() {
                    mPresenter.doUploadLatestLog();
                    mLogCommitDialog.dismiss();
                }

                @Override
                public void doContinueUploadLog() {
                    mPresenter.doContinueUploadLog();
                    mLogCommitDialog.dismiss();
                }

                // Cancel ends the whole flow: the dialog closes and the activity finishes without
                // uploading.
                @Override
                public void doCancelUploadLog() {
                    mLogCommitDialog.dismiss();
                    UploadLogActivity.this.finish();
                }

                // Back press or outside touch also finishes the transparent activity, the same
                // outcome as the cancel button.
                @Override
                public void onCancelDialog() {
                    UploadLogActivity.this.finish();
                }

                // Announces the close for accessibility services; announceForAccessibility exists
                // only from API 16, hence the version check.
                @Override
                public void onDismissDialog() {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        if(UploadLogActivity.this.getWindow() != null && UploadLogActivity.this.getWindow().getDecorView() != null){
                            UploadLogActivity.this.getWindow().getDecorView().announceForAccessibility(UploadLogActivity.this.getResources().getString(R.string.setting_cd_close_dialog));
                        }
                    }
                }
            });
        }
    }

    @Override
    public void showProgress() {
        showLoadDialog(getString(R.string.setting_log_uploading));
    }

    @Override
    public void hideProgress() {
        hideLoadDialog();
    }

    /**
     * Shows the same loading dialog and text as showProgress.
     */
    @Override
    public void onUploading() {
        showLoadDialog(getString(R.string.setting_log_uploading));
    }

    @Override
    public void showCommitDialog() {
        mLogCommitDialog.show();
    }

    /**
     * Both outcomes end the same way: a toast with the message, then the activity finishes.
     */
    @Override
    public void onSuccess(String msg) {
        ToastHelper.showToast(msg);
        finish();
    }

    @Override
    public void onFail(String msg) {
        ToastHelper.showToast(msg);
        finish();
    }

}

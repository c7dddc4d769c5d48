/*
 * Base activity that acts as its own CropHandler and prepares a picked or captured image before
 * cropping. onActivityResult passes every result to CropHelper.handleResult together with
 * mProcessCallBack. When the callback fires, it shows a progress dialog and starts
 * ProcessBitmapTask, which scales the image at the crop-params uri on a background thread. On
 * success it starts the crop intent from CropHelper with the supplied request code; on failure it
 * shows a toast. The crop callbacks are empty for subclasses to fill in, and onDestroy cancels the
 * task and dismisses the dialog.
 */
package com.nd.sdp.star.starmodule.util.cropPhoto;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.star.starmodule.ui.StarActivity;
import com.nd.sdp.star.starmodule.util.ComAppUtils;
import com.nd.sdp.star.starmodule.util.userInterface.IProcessBitmapCallBack;

/**
 * 基础功能Activity
 */
public class BasePhotoCropActivity extends StarActivity implements CropHandler {
    /**
     * Created lazily by getCropParams and cleared in onDestroy, so a call after destroy builds a
     * new instance.
     */
    protected CropParams mCropParams;
    protected ProgressDialog mPd;
    /**
     * Holds only the most recent task; a second processBitmap call replaces the reference without
     * cancelling the earlier task.
     */
    private ProcessBitmapTask mTask;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs after super so the base activity sees the result first; CropHelper decides from the
        // request code whether to invoke mProcessCallBack.
        CropHelper.handleResult(this, requestCode, resultCode, data, mProcessCallBack);
    }

    @Override
    public void onPhotoCropped(Uri uri) {
    }

    @Override
    public void onCropCancel() {
    }

    @Override
    public void onCropFailed(String message) {
    }

    @Override
    public CropParams getCropParams() {
        if (mCropParams == null){
            mCropParams = new CropParams(this);
        }
        return mCropParams;
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void onDestroy() {
        mCropParams = null;
        // Cancelling makes AsyncTask call onCancelled instead of onPostExecute, so no crop
        // activity is started from a destroyed activity.
        if (mTask != null) {
            mTask.cancel(true);
            mTask = null;
        }
        dismissProgressDlg();
        mPd = null;
        super.onDestroy();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }

    protected void showProgressDlg(String strTip) {
        // Indeterminate dialog that the user can dismiss with back; each call overwrites mPd with
        // the new dialog.
        mPd = ProgressDialog.show(this, "", strTip, true);
        mPd.setCancelable(true);
    }

    protected void dismissProgressDlg() {
        // mPd is null before the first showProgressDlg and after onDestroy.
        if (mPd != null) {
            mPd.dismiss();
        }
    }

    IProcessBitmapCallBack mProcessCallBack = new IProcessBitmapCallBack() {
        @Override
        public void processBitmap(CropHandler handler, int iStartActivityReqCode) {
            // The crop params map the string resource id to the one actually used, and the
            // handler's activity then resolves it.
            showProgressDlg(handler.getContext().getString(handler.getCropParams().getString(R.string.starapp_common_jay_please_wait)));
            mTask = new ProcessBitmapTask(handler, iStartActivityReqCode);
            mTask.execute();
        }
    };

    private class ProcessBitmapTask extends AsyncTask<Void, Integer, Integer> {
        private CropHandler mHandler;
        private int miStartActivityReqCode;

        public ProcessBitmapTask(CropHandler handler, int iStartActivityReqCode) {
            this.mHandler = handler;
            this.miStartActivityReqCode = iStartActivityReqCode;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            try {
                ComAppUtils.scaleBitmapCloseToScreen(mHandler.getContext(), mHandler.getCropParams().uri);
            } catch (Exception e) {
                return -1;
            }
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // The dialog is dismissed whatever the outcome, before either the toast or the crop
            // launch.
            dismissProgressDlg();
            if (result != 0) {
                Toast.makeText(BasePhotoCropActivity.this, getString(getCropParams().getString(R.string.starapp_common_unable_to_load_image)), Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = CropHelper.buildCropFromUriIntent(mHandler.getCropParams());
                Activity handlerContext = mHandler.getContext();
                // The crop intent is started from the handler's activity so the result returns to
                // it with the original request code; a null activity is reported through
                // onCropFailed instead.
                if (handlerContext != null){
                    handlerContext.startActivityForResult(intent, miStartActivityReqCode);
                } else {
                    mHandler.onCropFailed("CropHandler's context MUST NOT be null!");
                }
            }
        }

        @Override
        protected void onCancelled() {
            dismissProgressDlg();
        }
    }
}

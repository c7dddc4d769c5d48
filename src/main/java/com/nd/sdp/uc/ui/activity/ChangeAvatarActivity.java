/*
 * Lets the signed-in user pick, crop and upload a new avatar. onCreate launches the crop picker
 * with REQUEST_PICK. onActivityResult then reads the crop path, loads the file bytes and checks
 * the network. It uploads through a RequestCommand while a progress dialog is shown. Success
 * triggers the app event uc_on_change_avatar_success, and failure shows a toast. Every handled
 * outcome, including a cancel, missing data or no network, finishes the activity. Orientation
 * handling comes from UcBaseActivity.
 */
package com.nd.sdp.uc.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.widget.Toast;

import com.nd.android.sdp.common.ChooseACropImageActivity;
import com.nd.android.sdp.common.photoviewpager.iml.ImageLoaderIniter;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RequestCommand;

import java.io.File;

/**
 * 上传图像
 *
 */
public class ChangeAvatarActivity extends UcBaseActivity {

    private static final String TAG = "ChangeAvatarActivity";

    /**
     * Request code for the crop picker, checked again in onActivityResult.
     */
    private static final int REQUEST_PICK = 1;

    /**
     * Created lazily by showDialog and reused afterwards. It is dismissed in onDestroy.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UcComponentUtils.useDataAnalytics(this);
        ImageLoaderIniter.INSTANCE.init();
        ChooseACropImageActivity.start(this, REQUEST_PICK);
    }

    @Override
    protected void onDestroy() {
        try {
            // Dismissing here keeps the dialog from outliving the activity's window.
            dismissDialog();
            mProgressDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    /**
     * 上传头像结果
     *
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d(TAG, "onActivityResult : requestCode = " + requestCode + ", resultCode = " + resultCode + ", data is null : " + (data == null));

        // Only RESULT_OK and RESULT_CANCELED are handled. Any other result code, or RESULT_OK with
        // a different request code, leaves the activity open.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_PICK) {
                if (data == null) {
                    Log.e(TAG, "onActivityResult failed : data is null");
                    finish();
                    return;
                }

                // The picker returns the cropped image's file path under this extra key.
                String path = data.getStringExtra("crop_image_path");
                if (TextUtils.isEmpty(path)) {
                    Log.e(TAG, "onActivityResult failed : path is null");
                    finish();
                    return;
                }

                // The bytes are read here, before the network check, and are captured by the
                // command below.
                byte[] byteAvatar = UcComponentUtils.getBytes(new File(path));

                // The current user is captured as final so that the command's execute can use it.
                final User user = UCManager.getInstance().getCurrentUser().getUser();

                // Without a network connection, the activity shows a toast and closes without
                // uploading.
                if (!UcComponentUtils.JudgeNetWorkStatus(ChangeAvatarActivity.this)) {
                    Toast.makeText(ChangeAvatarActivity.this, getString(R.string.uc_component_network_unavailable), Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }

                showDialog();
                // execute performs the upload through setAvatar, and post delivers its result or
                // its exception to the callback.
                new RequestCommand<String>() {
                    @Override
                    public String execute() throws Exception {
                        return user.setAvatar(null, byteAvatar);
                    }
                }.post(new CommandCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        dismissDialog();
                        MapScriptable mapScriptable = new MapScriptable();
                        // The event carries an empty map and tells other components that the
                        // avatar changed.
                        AppFactory.instance().triggerEvent(ChangeAvatarActivity.this, "uc_on_change_avatar_success", mapScriptable);
                        LogHandler.i(TAG, "uc change avatar success");

                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The failure path dismisses the dialog and closes the activity just as
                        // success does, but it fires no event.
                        Toast.makeText(ChangeAvatarActivity.this, getString(R.string.uc_component_upload_avatar_fail), Toast.LENGTH_SHORT).show();
                        dismissDialog();
                        finish();
                    }
                });
            }

        } else if (resultCode == Activity.RESULT_CANCELED) {
            // The user cancelled picking or cropping, so there is nothing to upload.
            finish();
        }
    }

    private void dismissDialog() {
        if(mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    private void showDialog() {
        // Built only once; later calls just show the existing dialog again.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(getString(R.string.uc_component_uploading_avatar));
        }

        mProgressDialog.show();
    }

    private void tryDeleteDstFile(String path) {
        File file = new File(path);

        if(file.exists()) {
            file.delete();
        }
    }

}

/*
 * Dialog-style screen shown when binding a mobile number. The OK button stores RESULT_OK, while
 * the close button leaves the default RESULT_CANCELED. finish reports whichever result is stored
 * to PageManager under this class's name before closing. Any exit that goes through finish, such
 * as back, reports the current result.
 */
package com.nd.sdp.uc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.nd.android.skin.log.Logger;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.uc.PageManager;
import com.nd.smartcan.appfactory.utils.StatusBarUtils;

/**
 * 绑定手机的时候的
 */
public class UcBindMobileDialogActivity extends AppCompatActivity {

    private static final String TAG = "UcBindMobileDialogActivity";

    /**
     * The default stays RESULT_CANCELED unless setPageResult changes it.
     */
    int mResultCode = RESULT_CANCELED;
    Intent mResultData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, or Android rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside the dialog does not close it, so only the two buttons or back can close
        // it.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.uc_component_activity_bind_mobile_dialog);
        StatusBarUtils.setDefaultWindowStatusBarColor(this);
        Button btnOk = (Button) findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d(TAG, "send logout success event");
                setPageResult(RESULT_OK, null);
                finish();
            }
        });
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public final void setPageResult(int resultCode, Intent data) {
        // The lock makes the code and the data change together, and finish reads them as a pair
        // under the same lock.
        synchronized (this) {
            mResultCode = resultCode;
            mResultData = data;
        }
    }

    @Override
    public void finish() {
        int resultCode;
        Intent resultData;
        synchronized (this) {
            resultCode = mResultCode;
            resultData = mResultData;
        }
        // PageManager receives the result before super.finish closes the screen.
        PageManager.getInstance().onActivityResult(getClass().getName(), resultCode, resultData);
        super.finish();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

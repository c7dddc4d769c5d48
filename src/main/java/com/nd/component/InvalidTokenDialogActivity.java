/*
 * Full-screen prompt activity that can't be dismissed by touching outside or pressing back; its
 * only exit is the OK button, which opens the logout page through AppFactory. It also closes
 * itself when a local broadcast with the action "finish all activity" arrives. The receiver
 * registered in onCreate and the skin created there are both released in onDestroy.
 */
package com.nd.component;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.nd.android.skin.Skin;
import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.utils.StatusBarUtils;
import com.nd.smartcan.commons.util.logger.Logger;

public class InvalidTokenDialogActivity extends Activity {

    private static final String TAG = "InvaildTokenDialogActivity";
    private static final String UC_COMPONENT_LOGOUT = "cmp://com.nd.sdp.uc_component/logout";
    private Skin mSkin;
    private BroadcastReceiver mReceiver;
    private LocalBroadcastManager mLocalBroadcastManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSkin = Skin.create(this);
        // The window feature has to be requested before setContentView, or the platform rejects
        // the request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setFinishOnTouchOutside(false);
        setContentView(R.layout.maincomponent_activity_invalid_token_dialog);
        StatusBarUtils.setDefaultWindowStatusBarColor(this);
        Button btnOk = (Button)findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d(TAG, "send logout success event");
                AppFactory.instance().goPage(InvalidTokenDialogActivity.this, UC_COMPONENT_LOGOUT);
            }
        });
        IntentFilter filter = new IntentFilter();
        filter.addAction("finish all activity");
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The action is checked again even though the filter already limits delivery to
                // this single action.
                if (intent.getAction().equals("finish all activity")) {
                    InvalidTokenDialogActivity.this.finish();
                }
            }
        };
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        mLocalBroadcastManager.registerReceiver(mReceiver, filter);
    }

    /**
     * Left empty so the back key does nothing and the user must press OK.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        // Unregisters only when both receiver and manager exist, then clears them so a repeat call
        // does nothing.
        if( mReceiver != null ) {
            if( mLocalBroadcastManager != null ) {
                mLocalBroadcastManager.unregisterReceiver(mReceiver);
                mLocalBroadcastManager = null;
            }
            mReceiver = null;
        }
        mSkin.destroy();
        super.onDestroy();
    }
}

package com.nd.sdp.android.accesscfg.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.nd.sdp.android.accesscfg.AccessController;

/**
 * The access configuration's test page: checks the configured permission (AccessController) for
 * the signed-in user and shows whether it is granted.
 */
public class TestActivity extends Activity {

    private TextView mResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mResult = new TextView(this);
        mResult.setText("checking access");
        setContentView(mResult);
        AccessController.identfyPermission(new AccessController.ICanAccessCallback() {
            @Override
            public void onSuccess(final boolean canAccess) {
                show(canAccess ? "access granted" : "access refused");
            }

            @Override
            public void onFailed(Throwable e) {
                show("access check failed: " + e.getMessage());
            }
        });
    }

    private void show(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mResult.setText(text);
            }
        });
    }
}

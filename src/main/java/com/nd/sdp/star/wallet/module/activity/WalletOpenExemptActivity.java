/*
 * Shows a transparent dialog-style screen for small password-free payments that slides up on
 * entry. Cancel closes it through AppManager. Settings first opens the payment settings screen and
 * then closes this one.
 */
package com.nd.sdp.star.wallet.module.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.star.wallet.base.BaseTransparentActivity;
import com.nd.sdp.star.wallet.utils.AppManager;

/**
 * 小额免密
 */
public class WalletOpenExemptActivity extends BaseTransparentActivity {
    private TextView cancelView = null;
    private TextView settingView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_wallet_open_exempt);

        initViews();
        bindListeners();

        // Slides this screen up on entry; 0 gives the screen underneath no exit animation.
        overridePendingTransition(R.anim.module_wallet_push_up_in, 0);
    }

    private void initViews() {
        cancelView = findView(R.id.open_exempt_cancel);
        settingView = findView(R.id.open_exempt_setting);
    }

    private void bindListeners() {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getInstance().finishActivity(WalletOpenExemptActivity.this);
            }
        });

        settingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings screen is started before this screen is finished, so it opens on
                // top of the screen that was underneath.
                openPaymentSettings();

                AppManager.getInstance().finishActivity(WalletOpenExemptActivity.this);
            }
        });
    }

    private void openPaymentSettings() {
        Intent intent = new Intent(this, WalletPaymentSettingActivity.class);

        startActivity(intent);
    }
}

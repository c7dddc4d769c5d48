package com.nd.sdp.star.wallet.module.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.star.wallet.base.BaseActivity;
import com.nd.sdp.star.wallet.module.api.BindMobileApi;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletGetUserMobileResult;
import com.nd.sdp.star.wallet.utils.WalletUtils;
import com.nd.sdp.walletpaycommon.cmd.WalletPaymentHttpCallback;

/**
 * The mobile bound to the wallet (from the wallet settings), and the way to bind another: the
 * registration page in its mobile-change mode.
 */
public class WalletChangeTelTipActivity extends BaseActivity {
    private TextView mobileView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        mobileView = new TextView(this);
        mobileView.setId(R.id.module_wallet_order_name);
        Button change = new Button(this);
        change.setText(R.string.module_wallet_update_bind_mobile);
        page.addView(mobileView);
        page.addView(change);
        setContentView(page);
        setToolbarTitle(R.string.module_wallet_update_bind_mobile);
        setSupportActionBar(toolbar);
        initToolbarNavigation();
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WalletChangeTelTipActivity.this, WalletRegisterActivity.class);
                intent.putExtra("reg_page_type_key", "setting_update_telno");
                startActivity(intent);
                finish();
            }
        });
        BindMobileApi.fetchBindMobileInfo(new WalletPaymentHttpCallback<ModuleWalletGetUserMobileResult>() {
            @Override
            public void onHttpSuccess(ModuleWalletGetUserMobileResult result) {
                if (result != null) {
                    mobileView.setText(result.getMobile());
                }
            }

            @Override
            public void onHttpFail(Exception e) {
                WalletUtils.showExceptionMessage(e);
            }
        });
    }
}

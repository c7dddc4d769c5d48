package com.nd.sdp.star.wallet.module.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.star.wallet.base.BaseActivity;
import com.nd.sdp.star.wallet.module.api.WalletApi;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletBaseResult;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletEditThirdAccountParam;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletGetDynamicKeyResultInfo;
import com.nd.sdp.star.wallet.module.entity.ThirdAccountDetailInfo;
import com.nd.sdp.star.wallet.module.entity.ThirdAccountInfo;
import com.nd.sdp.star.wallet.utils.WalletUtils;
import com.nd.sdp.walletpaycommon.cmd.WalletPaymentHttpCallback;

import java.util.List;

/**
 * Adds a third-party account to withdraw to, or changes one (currentThirdAccount): the account
 * and the name on it, in the first channel offered (channelList), sent with the payment password
 * the caller checked (password). The account saved goes back as thirdAccountDetail.
 */
public class WalletAccountEditActivity extends BaseActivity {
    private EditText accountEdit;
    private EditText nameEdit;
    private ThirdAccountDetailInfo current;
    private String channel;
    private String channelName;
    private boolean saving;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = (ThirdAccountDetailInfo) getIntent().getSerializableExtra("currentThirdAccount");
        List<ThirdAccountInfo> channels = (List<ThirdAccountInfo>) getIntent().getSerializableExtra("channelList");
        if (current != null) {
            channel = current.getChannel();
            channelName = current.getChannelName();
        } else if (channels != null && !channels.isEmpty()) {
            channel = channels.get(0).getChannel();
            channelName = channels.get(0).getChannelName();
        }
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView channelView = new TextView(this);
        channelView.setText(channelName);
        accountEdit = new EditText(this);
        nameEdit = new EditText(this);
        Button save = new Button(this);
        save.setText(R.string.module_wallet_confirm);
        page.addView(channelView);
        page.addView(accountEdit);
        page.addView(nameEdit);
        page.addView(save);
        setContentView(page);
        if (current != null) {
            accountEdit.setText(current.getAccount());
            nameEdit.setText(current.getAccountName());
        }
        setToolbarTitle(R.string.module_wallet_my_account);
        setSupportActionBar(toolbar);
        initToolbarNavigation();
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!saving && !TextUtils.isEmpty(accountEdit.getText()) && !TextUtils.isEmpty(nameEdit.getText())) {
                    saveAccount();
                }
            }
        });
    }

    private void saveAccount() {
        saving = true;
        final ModuleWalletEditThirdAccountParam param = new ModuleWalletEditThirdAccountParam();
        if (current != null) {
            param.setAccountId(current.getAccountId());
        }
        param.setChannel(channel);
        param.setAccount(accountEdit.getText().toString());
        param.setName(nameEdit.getText().toString());
        param.setPassword(getIntent().getStringExtra("password"));
        WalletApi.getDynamicKey(new WalletPaymentHttpCallback<ModuleWalletGetDynamicKeyResultInfo>() {
            @Override
            public void onHttpSuccess(ModuleWalletGetDynamicKeyResultInfo key) {
                WalletApi.editThirdAccount(param, key.getKey(), new WalletPaymentHttpCallback<ModuleWalletBaseResult>() {
                    @Override
                    public void onHttpSuccess(ModuleWalletBaseResult result) {
                        if (result != null && result.getCode() == 0) {
                            ThirdAccountDetailInfo saved = new ThirdAccountDetailInfo();
                            saved.setAccountId(result.getData() == null ? param.getAccountId()
                                    : result.getData().getString("third_account_id"));
                            saved.setChannel(channel);
                            saved.setChannelName(channelName);
                            saved.setAccount(param.getAccount());
                            saved.setAccountName(param.getName());
                            setResult(Activity.RESULT_OK, new Intent().putExtra("thirdAccountDetail", saved));
                            finish();
                        } else {
                            saving = false;
                        }
                    }

                    @Override
                    public void onHttpFail(Exception e) {
                        saving = false;
                        WalletUtils.showExceptionMessage(e);
                    }
                });
            }

            @Override
            public void onHttpFail(Exception e) {
                saving = false;
                WalletUtils.showExceptionMessage(e);
            }
        });
    }
}

package com.nd.module_im.common.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * Shown when the IM server forces the user offline (signed in elsewhere): a dialog that says so,
 * whose OK opens the logout page the component configures (im_click_logout).
 */
public class ForceOfflineActivity extends BaseIMCompatActivity {
    @Override
    protected void initTheme() {
        setTheme(R.style.im_chat_IMModuleTheme_Transparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new MaterialDialog.Builder(this)
                .content(R.string.im_chat_offline)
                .positiveText(R.string.im_chat_ok)
                .cancelable(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        AppFactory.instance().goPage(ForceOfflineActivity.this, IMComConfig.getForceLogoutPageUri().getPageUrl());
                        finish();
                    }
                })
                .show();
    }
}

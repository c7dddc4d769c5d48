package com.nd.android.store.view.activity;

import android.os.Bundle;

import com.nd.android.store.businiss.WalletConfigManager;

/**
 * A shop page that shows amounts in the wallet's currencies: at its start it asks for the
 * currencies' configuration and is told when it is there.
 */
public abstract class WalletConfigActivity extends NewStoreBaseActivity implements WalletConfigManager.ConfigStatusCallBack {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WalletConfigManager.getInstance().fetchData(this);
    }
}

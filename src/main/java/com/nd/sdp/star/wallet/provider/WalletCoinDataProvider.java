/*
 * Serves the wallet's e-money figures as a key-value data provider. getString copies the e-money
 * name from GlobalVariables into a shared constant and returns it, whatever the key. getInt starts
 * an asynchronous balance query and returns the value cached by the previous successful query, so
 * the first call yields null. The callback updates that cache and calls notifyChange with the new
 * number, or with null on failure.
 */
package com.nd.sdp.star.wallet.provider;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.wallet.module.api.WalletApi;
import com.nd.sdp.star.wallet.module.entity.QueryEmoneyBalanceOldResultInfo;
import com.nd.sdp.star.wallet.utils.GlobalVariables;
import com.nd.sdp.star.wallet.utils.WalletConstants;
import com.nd.sdp.walletpaycommon.cmd.WalletPaymentHttpCallback;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;

import java.util.List;
import java.util.Map;

public class WalletCoinDataProvider extends KvDataProviderBase {
    private static final String PROVIDER_NAME = "com.nd.sdp.component.wallet:coin";
    /**
     * Last balance from a successful query. It is null until one completes and is left unchanged
     * when a query fails or returns null.
     */
    private Integer emoneyNum = null;
    private Context mContext = null;

    public WalletCoinDataProvider(Context ctx) {
        this.mContext = ctx;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void upDate(Map<String, String> map) {
    }

    @Override
    public void upDate(String key, String value) {
    }

    @Override
    public List<String> getProviderFilter() {
        return null;
    }

    @Override
    public Long getLong(String key) throws NumberFormatException {
        return null;
    }

    @Override
    public String getString(String key) {
        // Writing the constant as a side effect keeps other readers of WalletConstants in step
        // with the name returned here.
        WalletConstants.ND_EMONEY_NAME = GlobalVariables.getInstance().getWallet_emoney_name();
        return WalletConstants.ND_EMONEY_NAME;
    }

    @Override
    public Float getFloat(String key) throws NumberFormatException {
        return null;
    }

    @Override
    public String getProviderName() {
        return PROVIDER_NAME;
    }

    /**
     * 返回上次查询到的余额，并异步刷新，结果通过 notifyChange 通知
     */
    @Override
    public Integer getInt(final String key) throws NumberFormatException {
        WalletApi.queryEmoneyBalanceOld(new WalletPaymentHttpCallback<QueryEmoneyBalanceOldResultInfo>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onHttpSuccess(QueryEmoneyBalanceOldResultInfo result) {
                // A null result neither updates the cache nor notifies listeners, so they get no
                // callback at all in that case.
                if (result != null) {
                    WalletCoinDataProvider.this.emoneyNum = result.getEmoney();
                    WalletCoinDataProvider.this.notifyChange(key, String.valueOf(WalletCoinDataProvider.this.emoneyNum));
                }
            }

            @Override
            public void onHttpFail(Exception e) {
                ThrowableExtension.printStackTrace(e);
                WalletCoinDataProvider.this.notifyChange(key, null);
            }
        });
        // Returns the field as it stands when this method exits. The refreshed balance reaches
        // callers only through notifyChange.
        return this.emoneyNum;
    }
}

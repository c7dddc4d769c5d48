package com.nd.sdp.star.wallet.base;

import android.text.TextUtils;

import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.wallet.module.api.BindMobileApi;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletGetUserMobileResult;
import com.nd.sdp.walletpaycommon.cmd.WalletPaymentHttpCallback;
import com.nd.smartcan.accountclient.UCManager;

/**
 * The signed-in user of the wallet: its id, and whether its wallet is bound to a mobile.
 */
public final class CurrentUser2 {
    private CurrentUser2() {
    }

    /** The user's id (0 with no user). */
    public static long getUid() {
        return UCManager.getInstance().getCurrentUserId();
    }

    public static long getUserId() {
        return getUid();
    }

    /**
     * Asks the wallet server for the mobile bound to the wallet; the callback hears whether there
     * is one (a failed request is told as not bound).
     */
    public static void queryIsBind(final StarCallBack<Boolean> callBack) {
        BindMobileApi.fetchBindMobileInfo(new WalletPaymentHttpCallback<ModuleWalletGetUserMobileResult>() {
            @Override
            public void onHttpSuccess(ModuleWalletGetUserMobileResult result) {
                callBack.onSuccess(result != null && !TextUtils.isEmpty(result.getMobile()));
            }

            @Override
            public void onHttpFail(Exception e) {
                callBack.onSuccess(false);
            }
        });
    }
}

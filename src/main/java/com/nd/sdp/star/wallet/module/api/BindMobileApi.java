/*
 * Starts two wallet HTTP calls about the user's bound mobile number: one reads the current binding
 * with a GET, the other asks the server to send an SMS code for binding by posting the given bean.
 * Each method builds an anonymous WalletPaymentCommonRequest whose execute() makes the call
 * through getDao(). It then lets the callback set up that request with the cert-update URL and
 * hands both to StarCommandHelper.doHttpCommand, which runs it. The caller gets the result or the
 * failure only through the callback, because neither method returns anything.
 */
package com.nd.sdp.star.wallet.module.api;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.dao.StarCommandHelper;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletGetBindMobileSmsCodeRequestBean;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletGetUserMobileResult;
import com.nd.sdp.star.wallet.utils.BaseParam;
import com.nd.sdp.star.wallet.utils.URLConstants;
import com.nd.sdp.walletpaycommon.cmd.WalletPaymentCommonRequest;
import com.nd.sdp.walletpaycommon.cmd.WalletPaymentHttpCallback;

public class BindMobileApi {

    /**
     * The response body is mapped to ModuleWalletGetUserMobileResult by doGet, and that object
     * reaches callBack.
     */
    public static void fetchBindMobileInfo(WalletPaymentHttpCallback<ModuleWalletGetUserMobileResult> callBack){
        WalletPaymentCommonRequest<ModuleWalletGetUserMobileResult> request = new WalletPaymentCommonRequest<ModuleWalletGetUserMobileResult>(false) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public ModuleWalletGetUserMobileResult execute() throws Exception {
                return queryUserBindMobile();
            }

            public ModuleWalletGetUserMobileResult queryUserBindMobile() throws Exception{
                return getDao().doGet(URLConstants.MODULE_WALLET_GET_USER_BIND_MOBILE,BaseParam.getUrlParam(),ModuleWalletGetUserMobileResult.class);
            }
        };
        // This runs before doHttpCommand, so the request already carries whatever initParams sets
        // when the command starts.
        callBack.initParams(request, BaseParam.getCertUpdateUrl());
        StarCommandHelper.doHttpCommand(request,callBack);
    }

    /**
     * data is final because the anonymous request reads it later, inside execute(). Void.class
     * means no body is mapped, so a success hands null to the callback, since null is the only
     * value of Void.
     */
    public static void sendBindMobileSmsCode(final ModuleWalletGetBindMobileSmsCodeRequestBean data,WalletPaymentHttpCallback<Void> callback){
        WalletPaymentCommonRequest<Void> request = new WalletPaymentCommonRequest<Void>(false) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Void execute() throws Exception {
                return postSendBindMobileSmsCode();
            }
            public Void postSendBindMobileSmsCode()throws Exception{
                return getDao().doPost(URLConstants.MODULE_WALLET_SEND_SMS_CODE_TO_BIND_MOBILE, data,BaseParam.getUrlParam(), Void.class);
            }

        };
        callback.initParams(request, BaseParam.getCertUpdateUrl());
        StarCommandHelper.doHttpCommand(request, callback);
    }
}

/*
 * Friend-pay merchant. pay() queries the order's status through the V2 endpoint and merges the
 * status data into the certificate. Status code 80010000 with extra info present is reported as
 * paid by a friend, with that payer's uid. 80010002 and 80010001 are reported as failures with the
 * expired and closed keys and localized messages. Any other code opens the screen for choosing a
 * friend-pay passage.
 */
package com.nd.sdp.android.ndpayment.entity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.android.ndpayment.PayResultNotifier;
import com.nd.sdp.android.ndpayment.api.WalletPaymentApi;
import com.nd.sdp.android.ndpayment.util.ErrorToast;
import com.nd.sdp.android.ndpayment.view.PaymentSelectFriendPayPassageActivity;
import com.nd.sdp.walletpaycommon.cmd.WalletPaymentHttpCallback;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

public class PaymentFriendPay extends BasePaymentMerchant {

    private static final String TAG = "PaymentFriendPay";

    public PaymentFriendPay(MapScriptable<String, Object> payCert, Context context) {
        super(payCert, context);
    }

    @Override
    public void pay() {
         WalletPaymentApi.queryOrderStatusV2(getOrderId(), "", new WalletPaymentHttpCallback<QueryOrderStatusResultInfoV2>(){

             @Override
             public void onHttpSuccess(QueryOrderStatusResultInfoV2 result) {

                 // Runs before the status checks, so the getOrderId calls below read pay_params
                 // after it has been updated.
                 replacePayCert(result.getStatusData());

                 if ("80010000".equals(result.getStatusCode()) && null != result.getStatusData() && null != result.getStatusData().getExtraInfo()) { // 支付成功
                     PayResultNotifier.notifyFriendPayed(mContext, getOrderId(), getSrcCmpId(), result.getStatusData().getExtraInfo().getPayedUid());
                 } else if ("80010002".equals(result.getStatusCode())) {
                     PayResultNotifier.notifyPayFail(mContext, "PAYMENT/PAY_FRIEND_EXPIRED", mContext.getString(R.string.module_ndpayment_order_expired), getOrderId());
                 } else if ("80010001".equals(result.getStatusCode())) {
                     PayResultNotifier.notifyPayFail(mContext, "PAYMENT/PAY_FRIEND_CLOSED", mContext.getString(R.string.module_ndpayment_order_closed), getOrderId());
                 } else {
                     beginFriendPayFloat();
                 }
             }
             @Override
             public void onHttpFail(Exception e) {
                 ErrorToast.showErrorToast(mContext.getApplicationContext(), e);
             }
         });
    }


    /**
     * Prefers the Activity behind mContext so the screen opens in the caller's task. When none can
     * be found, the exception is only logged and the intent starts from mContext with NEW_TASK,
     * which a non-Activity context requires.
     */
    private void beginFriendPayFloat() {
        Activity activity = null;
        try {
            activity = StyleUtils.contextWrapperToActivity(mContext);
        } catch (IllegalArgumentException ex) {
            Logger.i(TAG, "IllegalArgumentException occured");
        }

        Context ctx = mContext;
        if (activity != null) {
            ctx = activity;
        }

        Intent intent = new Intent(ctx, PaymentSelectFriendPayPassageActivity.class);
        intent.putExtra("order_id", getOrderId());
        intent.putExtra("src_cmp_id", (String) payCert.get("source_component_id"));

        if (activity == null) {
            Logger.i(TAG, "!(context instanceof Activity)");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        ctx.startActivity(intent);
    }

}

/*
 * Shared base for merchants that work on a payment certificate map, whose pay_params entry is a
 * JSON string carrying the order id. Subclasses implement pay(). The helpers here read the order
 * id and the source component id, and query order status or supported point channels through
 * WalletPaymentApi. They then hand off to PayCertDispatcher or report through PayResultNotifier.
 * HTTP failures are shown as an error toast instead of being passed back. replacePayCert rewrites
 * pay_params in place, so the certificate map is mutable state shared between steps.
 */
package com.nd.sdp.android.ndpayment.entity;

import android.content.Context;

import com.nd.sdp.android.ndpayment.PayResultNotifier;
import com.nd.sdp.android.ndpayment.PaymentManager;
import com.nd.sdp.android.ndpayment.api.WalletPaymentApi;
import com.nd.sdp.android.ndpayment.util.ErrorToast;
import com.nd.sdp.android.ndpayment.view.PayCertDispatcher;
import com.nd.sdp.walletpaycommon.cmd.WalletPaymentHttpCallback;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BasePaymentMerchant {

    protected Context mContext;
    protected MapScriptable<String, Object> payCert;

    /**
     * 综合业务只依赖于 BaseMerchant；
     * 每次新的商户接入时只需实现此类依赖的实体类即可与综合业务结合实现资金流转。
     * 各业务实体类可以依据具体的业务场景任意扩展。
     * 通用的处理逻辑放在该类中即可
     */
    public BasePaymentMerchant(MapScriptable<String, Object> payCert, Context context) {
        super();
        this.payCert = payCert;
        mContext = context;
        // Each construction overwrites the static PayResultNotifier.sourceComponentId, so the most
        // recently built merchant's value is the one left there. A certificate without the key
        // stores an empty string.
        PayResultNotifier.sourceComponentId = getSrcCmpId();
    }

    public abstract void pay();

    /**
     * Results are merged into the certificate by replacePayCert before the callback runs, so the
     * callback sees the updated pay_params. On HTTP failure the callback is never invoked.
     */
    protected void queryOrderStatus(final QueryOrderStatusCallback callback) {
        WalletPaymentApi.queryOrderStatus(getOrderId(), new WalletPaymentHttpCallback<QueryOrderStatusResultInfo>() {
            @Override
            public void onHttpSuccess(QueryOrderStatusResultInfo result) {
                replacePayCert(result);
                callback.onExecute(result);
            }

            @Override
            public void onHttpFail(Exception e) {
                ErrorToast.showErrorToast(mContext.getApplicationContext(), e);
            }
        });
    }

    public interface QueryOrderStatusCallback {
        void onExecute(QueryOrderStatusResultInfo result);
    }

    /**
     * Parses pay_params again on every call. Returns null when the certificate is null or
     * pay_params cannot be parsed. Returns an empty string when the JSON has no order_id, because
     * optString defaults to "".
     */
    protected String getOrderId() {

        String orderId = null;
        if (null != payCert) {
            try {
                JSONObject payInfo = new JSONObject((String) payCert.get("pay_params"));
                orderId = payInfo.optString("order_id");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return orderId;
    }

    protected String getSrcCmpId() {

        String strRet = "";
        if (payCert != null) {
            if (payCert.containsKey("source_component_id")) {
                strRet = (String) payCert.get("source_component_id");
            }
        }

        return strRet;
    }

    /**
     * Merges the queried status fields into the existing pay_params JSON and writes it back as a
     * string, so any other keys already present are kept. If pay_params cannot be parsed, the
     * certificate is left unchanged. A null result does nothing.
     */
    protected void replacePayCert(QueryOrderStatusResultInfo result) {
        if (result != null) {
            try {
                JSONObject payParamObj = new JSONObject((String) payCert.get("pay_params"));
                payParamObj.put("status_code", result.getStatus_code());
                payParamObj.put("msg", result.getMsg());
                payParamObj.put("success", result.isSuccess());
                payParamObj.put("order_id", result.getOrder_id());
                payParamObj.put("order_no", result.getOrder_no());
                payParamObj.put("payment_channel", result.getPayment_channel());
                payParamObj.put("exempt", result.isExempt());
                payParamObj.put("public_key", result.getPublic_key());
                payParamObj.put("wallet_sign", result.getWallet_sign());
                payCert.put("pay_params", payParamObj.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Asks the server which channels the order supports, then goes on to point payment. The
     * exception is a requested gold or guard coin channel whose list in the response is missing or
     * empty. For example, CHANNEL_GOLD with an empty CHANNEL_GOLD list reports not-supported and
     * stops. CHANNEL_POINT skips both checks.
     */
    protected void getSupportPointChannel(MapScriptable<String, Object> payCert) {
        if (null != payCert) {

            try {
                String sourceComId = (String) payCert.get("source_component_id");

                final String paymentChannel = PaymentManager.getPaymentChannel(payCert);
                String payParams = (String) payCert.get("pay_params");
                String order_id = new JSONObject(payParams).optString("order_id");
                WalletPaymentApi.queryPayChannel(sourceComId, order_id, "", new WalletPaymentHttpCallback<HashMap>() {

                    @Override
                    public void onHttpSuccess(HashMap result) {
                        // A null response does nothing: neither the not-supported notice nor point
                        // payment happens.
                        if (null != result) {
                            HashMap channels = (HashMap) result.get("payment_channel");
                            List goldPay = (List) channels.get("CHANNEL_GOLD");
                            List guardPay = (List) channels.get("CHANNEL_GUARDCOIN");
                            if (goldPay == null || (null != goldPay && goldPay.size() < 1)) {
                                if ("CHANNEL_GOLD".equals(paymentChannel)) {
                                    applyPayOrderNotSupport(mContext, sourceComId, order_id);
                                    return;
                                }
                            }

                            if (guardPay == null || (null != guardPay && guardPay.size() < 1)) {
                                if ("CHANNEL_GUARDCOIN".equals(paymentChannel)) {
                                    applyPayOrderNotSupport(mContext, sourceComId, order_id);
                                    return;
                                }
                            }

                            payPointCoin(paymentChannel, payCert);
                        }
                    }

                    @Override
                    public void onHttpFail(Exception e) {
                        ErrorToast.showErrorToast(mContext.getApplicationContext(), e);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only the source component id goes into the fresh map passed to the notifier; the order id is
     * given as a separate argument.
     */
    protected void applyPayOrderNotSupport(Context context, String source_com_id, String strOrderId) {
        MapScriptable<String, String> param = new MapScriptable<>();
        param.put("source_component_id", source_com_id);
        PayResultNotifier.notifyPayNotSupport(context, param, strOrderId);
    }

    /**
     * Builds the point payment request from the current user id (as a string), the certificate's
     * source component id and order id, and the channel name. It then hands the request to
     * PayCertDispatcher. Any exception, such as unparseable pay_params, is logged and the payment
     * is not started.
     */
    protected void payPointCoin(String pointName, MapScriptable<String, Object> param) {
        if (param != null) {
            try {
                long uid = UCManager.getInstance().getCurrentUserId();
                String sourceComid = (String) param.get("source_component_id");

                String payParams = (String) param.get("pay_params");
                String order_id = new JSONObject(payParams).optString("order_id");

                MapScriptable<String, Object> goldMap = new MapScriptable<>();

                goldMap.put("source_component_id", (String) sourceComid);
                goldMap.put("uid", "" + uid);
                goldMap.put("order_id", order_id);
                goldMap.put("point_name", pointName);
                PayCertDispatcher helper = new PayCertDispatcher(mContext);
                helper.payWithPoint(goldMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

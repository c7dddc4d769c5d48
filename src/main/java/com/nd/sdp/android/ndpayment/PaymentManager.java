/*
 * Static entry points that turn an event parameter map into a payment action. payByChannel chooses
 * friend pay or the voucher activity, while payCertificate and payConsumeCertificate build a
 * non-consume or consume merchant and call pay. The getters read a field from the JSON in
 * pay_params first and then from the top-level map, so a top-level value overrides the nested one.
 * No state is kept between calls.
 */
package com.nd.sdp.android.ndpayment;

import android.content.Context;
import android.content.Intent;

import com.nd.sdp.android.ndpayment.entity.BasePaymentMerchant;
import com.nd.sdp.android.ndpayment.entity.ConsumeMerchant;
import com.nd.sdp.android.ndpayment.entity.NonConsumeMerchant;
import com.nd.sdp.android.ndpayment.entity.PaymentFriendPay;
import com.nd.sdp.android.ndpayment.widget.PaymentTranslentActivity;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

import org.json.JSONObject;

public class PaymentManager {
    /**
     * Exceptions, including a non-string payment_channel, are logged and swallowed, so the caller
     * never sees a failure.
     */
    public static void payByChannel(Context context, MapScriptable param) {
        try {
            String payment_channel = (String) param.get("payment_channel");

            if ("CHANNEL_FRIEND_PAY".equals(payment_channel)) {
                payFriendPay(context, param);
            } else {
                startVoucherPay(context, param);
            }
        } catch (Exception e) {
            Logger.e("NdPaymentManager", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * The order id is read from the top-level map only, not from pay_params. The activity receives
     * payment_channel, source_component_id and order_id as string extras, any of which may be
     * null.
     */
    public static void startVoucherPay(Context context, MapScriptable param) {
        try {
            Logger.d("NdPaymentManager", "payWithNewVoucher");
            Intent intent = new Intent(context, PaymentTranslentActivity.class);
            String payment_channel = (String) param.get("payment_channel");
            String source_component_id = (String) param.get("source_component_id");
            String order_id = (String) param.get("order_id");
            intent.putExtra("payment_channel", payment_channel);
            intent.putExtra("source_component_id", source_component_id);
            intent.putExtra("order_id", order_id);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.e("NdPaymentManager", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Unlike payByChannel and startVoucherPay, this method catches nothing, so exceptions from
     * PaymentFriendPay reach the caller.
     */
    public static void payFriendPay(Context context, MapScriptable param) {
        Logger.i("NdPaymentManager", "begin friendPay");
        PaymentFriendPay friendPay = new PaymentFriendPay(param, context);
        friendPay.pay();
    }

    /**
     * 非消费类支付
     */
    public static void payCertificate(Context context, MapScriptable param) {
        Logger.d("NdPaymentManager", "payCertificateDeal");
        BasePaymentMerchant merchant = new NonConsumeMerchant(param, context);
        merchant.pay();
    }

    /**
     * 消费类支付
     */
    public static void payConsumeCertificate(Context context, MapScriptable<String, Object> param) {
        Logger.d("NdPaymentManager", "payConsumeCertificate");
        BasePaymentMerchant merchant = new ConsumeMerchant(param, context);
        merchant.pay();
    }

    /**
     * 获取支付渠道
     */
    public static String getPaymentChannel(MapScriptable<String, Object> param) {
        Logger.d("NdPaymentManager", "getPaymentChannelFromPaycert");
        if (param == null) {
            return null;
        }
        String payment_channel = null;
        try {
            if (param.containsKey("pay_params")) {
                JSONObject json = new JSONObject((String) param.get("pay_params"));
                payment_channel = json.optString("payment_channel");
            }
            if (param.containsKey("payment_channel")) {
                payment_channel = (String) param.get("payment_channel");
            }
        } catch (Exception e) {
            Logger.e("NdPaymentManager", e.getMessage());
            e.printStackTrace();
        }
        return payment_channel;
    }

    /**
     * 获取OrderId
     */
    public static String getOrderId(MapScriptable<String, Object> param) {
        Logger.d("NdPaymentManager", "getPaymentChannelFromPaycert");
        if (param == null) {
            return null;
        }
        String strOrderId = null;
        try {
            if (param.containsKey("pay_params")) {
                JSONObject json = new JSONObject((String) param.get("pay_params"));
                strOrderId = json.optString("order_id");
            }
            if (param.containsKey("order_id")) {
                strOrderId = (String) param.get("order_id");
            }
        } catch (Exception e) {
            if (param.get("order_id") instanceof String) strOrderId = (String) param.get("order_id");
            Logger.e("NdPaymentManager", e.getMessage());
            e.printStackTrace();
        }
        return strOrderId;
    }


    /**
     * 获取支付类型
     */
    public static String getPaymentType(MapScriptable<String, Object> param) {
        Logger.d("NdPaymentManager", "getPaymentTypeFromPaycert");
        if (param == null) {
            return null;
        }
        String pay_type = null;
        try {
            if (param.containsKey("pay_params")) {
                JSONObject json = new JSONObject((String) param.get("pay_params"));
                pay_type = json.optString("pay_type");
            }
            if (param.containsKey("pay_type")) {
                pay_type = (String) param.get("pay_type");
            }
        } catch (Exception e) {
            Logger.e("NdPaymentManager", e.getMessage());
            e.printStackTrace();
        }
        return pay_type;
    }
}

/*
 * Keeps an in-memory table of channels added through registerChannel, and routePay consults it for
 * any channel that is not emoney. Emoney channels go to EmoneyPayChannel only when the wallet
 * component is present. A registered channel receives a JSON object with source_component_id and
 * pay_params, either as the extra field of a triggered event or as an encoded extra query on a
 * page URI. Anything else is reported through PayResultNotifier.notifyPayNotSupport.
 */
package com.nd.sdp.android.ndpayment;

import android.content.Context;
import android.net.Uri;

import com.nd.sdp.android.ndpayment.pay.PayCertHandler;
import com.nd.sdp.android.ndpayment.pay.channel.EmoneyPayChannel;
import com.nd.sdp.android.ndpayment.entity.PaymentBean;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Routes a payment to the built-in emoney handler or to a channel registered at runtime; any other
 * is answered as not supported.
 */
public class PaymentChannelRouter {
    /**
     * Static plain HashMap keyed by channel_name; registering the same name again replaces the
     * earlier bean.
     */
    private static Map<String, PaymentBean> channelBeans = new HashMap<>();

    static {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * pay_params must already be a JSON string here, because the not-supported paths parse it with
     * new JSONObject and the registered paths copy it unchanged. A parse failure is thrown to the
     * caller.
     */
    public static void routePay(Context context, String paymentChannel, MapScriptable param) throws Exception {
        if (paymentChannel != null && ("CHANNEL_EMONEY".equals(paymentChannel) || "CHANNEL_EMONEY_RMB".equals(paymentChannel))) {
            if (AppFactory.instance().getComponent("com.nd.sdp.component.wallet") != null) {
                PayCertHandler payCoin = new EmoneyPayChannel(context);
                payCoin.handlePayCert(param);
            } else {
                JSONObject json = new JSONObject((String) param.get("pay_params"));
                // order_id inside pay_params may be a number or a string.
                String orderId = json.has("order_id") ? json.optString("order_id") : null;

                PayResultNotifier.notifyPayNotSupport(context, param, orderId);
            }

            return;
        }
        if (channelBeans.containsKey(paymentChannel)) {
            PaymentBean payBean = channelBeans.get(paymentChannel);
            JSONObject obj = new JSONObject();
            obj.put("source_component_id", param.get("source_component_id"));
            obj.put("pay_params", param.get("pay_params"));

            String type = payBean.getType();
            String uri = payBean.getUri();
            if ("EVENT".equals(type)) {
                MapScriptable<String, Object> payInfo = new MapScriptable<>();
                payInfo.put("extra", obj.toString());
                AppFactory.instance().triggerEvent(context, uri, payInfo);
            } else if ("CMP".equals(type)) {
                // The JSON is appended to the URI encoded, so its reserved characters stay in the value.
                AppFactory.instance().goPage(context, uri + "?extra=" + Uri.encode(obj.toString()));
            } else {
                // A type other than EVENT or CMP throws, so a registered channel works only with
                // one of those two.
                throw new IllegalArgumentException(
                        "not surpported protocol" + type);
            }
        } else {
            JSONObject json = new JSONObject((String) param.get("pay_params"));
            String orderId = json.has("order_id") ? json.optString("order_id") : null;

            PayResultNotifier.notifyPayNotSupport(context, param, orderId);
        }
    }

    /**
     * Every field is cast to String; a missing channel_name stores the bean under the null key,
     * which HashMap allows.
     */
    public static void registerChannel(MapScriptable param) {
        PaymentBean bean = new PaymentBean();
        String channel_name = (String) param.get("channel_name");
        String type = (String) param.get("type");
        String uri = (String) param.get("uri");
        String extra = (String) param.get("extra");
        bean.setChannel_name(channel_name);
        bean.setType(type);
        bean.setUri(uri);
        bean.setExtra(extra);

        channelBeans.put(channel_name, bean);
    }


}

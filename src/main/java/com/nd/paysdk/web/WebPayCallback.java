package com.nd.paysdk.web;

import com.nd.paysdk.PayCallBack;
import com.nd.paysdk.model.PayState;
import com.nd.paysdk.model.ChargeInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands a payment's outcome to the web page that asked for it: its "ndpaysdk.onPayComplete"
 * gets {"state", "code", "msg", "order_no"}.
 */
final class WebPayCallback implements PayCallBack {
    private final PayJavaScript javaScript;

    WebPayCallback(PayJavaScript javaScript) {
        this.javaScript = javaScript;
    }

    @Override
    public void onComplete(ChargeInfo chargeInfo, PayState state, int errorCode, String msg) {
        final String result;
        try {
            result = new JSONObject().put("state", state == null ? PayState.Fail.name() : state.name())
                    .put("code", errorCode).put("msg", msg)
                    .put("order_no", chargeInfo == null ? null : chargeInfo.getOrderNo()).toString();
        } catch (JSONException e) {
            return;
        }
        javaScript.handler.post(new Runnable() {
            @Override
            public void run() {
                javaScript.webView.loadUrl("javascript:" + PayJavaScript.JS_INTERFACE_OBJECT
                        + ".onPayComplete && " + PayJavaScript.JS_INTERFACE_OBJECT + ".onPayComplete(" + result + ")");
            }
        });
    }
}

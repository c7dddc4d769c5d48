/*
 * Exposes payment entry points to web pages in a WebView through @JavascriptInterface methods.
 * callPay Base64-decodes the charge payload as UTF-8, checks its signature through PayManager with
 * the key the subclass supplies, and then hands it to Pay.doPay. Empty input, a bad signature or a
 * failure are reported to the callback as a Fail state with code -1 and a message.
 */
package com.nd.paysdk.web;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.nd.paysdk.Pay;
import com.nd.paysdk.PayCallBack;
import com.nd.paysdk.PayManager;
import com.nd.paysdk.model.PayState;

/**
 * H5支付JS
 */
public abstract class PayJavaScript implements IJavaScript {

    public static final String JS_INTERFACE_OBJECT = "ndpaysdk";

    WebView webView;
    /**
     * new Handler() binds to the looper of the constructing thread, so the object must be created
     * on a thread that has a Looper.
     */
    Handler handler = new Handler();
    /**
     * On by default. It is also handed to the signature check as its release flag. The charge
     * payload is logged, in both its raw and decoded forms, only when debug logging is turned on
     * for the PayJavaScript tag.
     */
    protected boolean debugEnabled = true;
    private Context context;
    private PayCallBack payCallback =  new WebPayCallback(this);

    public PayJavaScript(WebView webView) {
        this.webView = webView;
        this.context = webView.getContext();
    }

    final void debugLog(String msg) {
        if (debugEnabled && Log.isLoggable("PayJavaScript", Log.DEBUG)) {
            Log.d("PayJavaScript", msg);
        }
    }

    /**
     * JavascriptInterface methods are invoked on a WebView background thread, not on the UI
     * thread.
     */
    @JavascriptInterface
    public void callPay(String chargeData) {
        debugLog("callPay->chargeData:" + chargeData);
        if (TextUtils.isEmpty(chargeData)) {
            payCallback.onComplete(null, PayState.Fail, -1, "支付凭证为空");
            return;
        }

        try {
            byte[] bytes = Base64.decode(chargeData, Base64.DEFAULT);
            String chargeDataOrigin = new String(bytes, "utf-8");
            debugLog("callPay->chargeDataOrigin:" + chargeDataOrigin);
            if (!checkSign(chargeDataOrigin)) {
                payCallback.onComplete(null, PayState.Fail, -1, "支付凭证签名不正确");
                return;
            }

            Pay.doPay(context, chargeDataOrigin, payCallback);
        } catch (Exception e) {
            // Any exception in the try, including ones thrown by checkSign or Pay.doPay, is
            // reported with the Base64 failure message.
            payCallback.onComplete(null, PayState.Fail, -1, "支付凭证base64解析失败");
            e.printStackTrace();
        }
    }

    private boolean checkSign(String chargeDataOrigin) {
        // 交由 PayManager 用签名密钥校验签名
        return PayManager.getInstance().checkSign(chargeDataOrigin, getSignKey(), debugEnabled);
    }

    @JavascriptInterface
    public String getSdkVersion(){
        return Pay.getSdkVersion();
    }

    protected abstract String getSignKey();
}

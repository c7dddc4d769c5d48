package com.nd.paysdk.model;

/**
 * Channel identifiers sent as plain strings; each value must match the channel name the payment
 * backend uses, so renaming a constant is safe but changing a value is not.
 */
public class Channel {

    /**
     * 支付宝
     */
    public static final String ALIPAY = "alipay";

    /**
     * 微信
     */
    public static final String WX = "wx";

    /**
     * The UnionPay identifier does not follow the pattern of the names around it; keep the value
     * as written.
     */
    public static final String UNION_PAY = "upacp_app";

    /****************************** 钱盒 ********************************/

    /**
     * 钱盒支付宝 SDK 支付 (相当于 SDK 通道的支付宝)
     */
    public static final String WISE_CASHER_ALI_PAY = "alipay_app_wise";

    /**
     * 钱盒微信 SDK 支付 (相当于 SDK 通道的微信)
     */
    public static final String WISE_CASHER_WX = "weixin_app_wise";

    /**
     * 钱盒支付宝 WAP 支付 (相当于 WAP 通道的支付宝)
     */
    public static final String WISE_CASHER_ALI_WAP_PAY = "alipay_wap_wise";

    /**************** Adyen ********************/

    public static final String ADYEN_WEB_PAY = "adyen_web";

    /**
     * Adyen and PayPal each have separate identifiers for the SDK and the web or WAP flow.
     */
    public static final String ADYEN_SDK_PAY = "adyen_sdk";

    /**************** PayPal ********************/

    public static final String PAYPAL = "paypal_sdk";

    public static final String PAYPAL_WAP = "paypal_wap";
}

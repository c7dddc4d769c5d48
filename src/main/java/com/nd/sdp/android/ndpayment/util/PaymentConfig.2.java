package com.nd.sdp.android.ndpayment.util;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;

public class PaymentConfig {
    /**
     * Every flag here returns true when the payment component has no config bean, including the
     * ones whose property default is false.
     */
    public static Boolean isPreventSnifferPacket() {
        IConfigBean configBeanComp = AppFactory.instance().getConfigManager()
                .getComponentConfigBean("com.nd.sdp.component.payment");
        return (null == configBeanComp) || configBeanComp.getPropertyBool("prevent_sniffer_packet", true);
    }

    public static Boolean isSupportAlipay() {
        IConfigBean configBeanComp = AppFactory.instance().getConfigManager()
                .getComponentConfigBean("com.nd.sdp.component.payment");
        return (null == configBeanComp) || configBeanComp.getPropertyBool("payment_support_alipay", true);
    }

    public static Boolean isSupportWeixinPay() {
        IConfigBean configBeanComp = AppFactory.instance().getConfigManager()
                .getComponentConfigBean("com.nd.sdp.component.payment");
        return (null == configBeanComp) || configBeanComp.getPropertyBool("payment_support_weixinpay", true);
    }

    public static Boolean isSupportPaypalPay() {
        IConfigBean configBeanComp = AppFactory.instance().getConfigManager()
                .getComponentConfigBean("com.nd.sdp.component.payment");
        // With a config bean present, PayPal stays off unless "payment_support_paypalpay" is set;
        // without one it is on.
        return (null == configBeanComp) || configBeanComp.getPropertyBool("payment_support_paypalpay", false);
    }

    public static Boolean isSupportAdyenPaySdk() {
        IConfigBean configBeanComp = AppFactory.instance().getConfigManager()
                .getComponentConfigBean("com.nd.sdp.component.payment");
        // Same rule as PayPal: off by default only when the component config exists.
        return (null == configBeanComp) || configBeanComp.getPropertyBool("payment_support_adyenpay_sdk", false);
    }
}

/*
 * Reads payment feature switches from the payment component's config bean, one boolean property
 * per method. When the config manager returns no bean for the component, every method returns
 * true. That includes isSupportPaypalPay and isSupportAdyenPaySdk, whose second argument to
 * getPropertyBool is false.
 */
package com.nd.sdp.android.ndpayment.util;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;

public class PaymentConfig {
    public static Boolean isPreventSnifferPacket() {
        String componentId = "com.nd.sdp.component.payment";
        IConfigBean configBean = AppFactory.instance().getConfigManager().getComponentConfigBean(componentId);
        // The || short-circuits, so with no bean the property is never read. With a bean, the
        // result is whatever getPropertyBool returns for prevent_sniffer_packet given true as its
        // second argument.
        return configBean == null || configBean.getPropertyBool("prevent_sniffer_packet", true);
    }

    public static Boolean isSupportAlipay() {
        String componentId = "com.nd.sdp.component.payment";
        IConfigBean configBean = AppFactory.instance().getConfigManager().getComponentConfigBean(componentId);
        return configBean == null || configBean.getPropertyBool("payment_support_alipay", true);
    }

    public static Boolean isSupportWeixinPay() {
        String componentId = "com.nd.sdp.component.payment";
        IConfigBean configBean = AppFactory.instance().getConfigManager().getComponentConfigBean(componentId);
        return configBean == null || configBean.getPropertyBool("payment_support_weixinpay", true);
    }

    public static Boolean isSupportPaypalPay() {
        String componentId = "com.nd.sdp.component.payment";
        IConfigBean configBean = AppFactory.instance().getConfigManager().getComponentConfigBean(componentId);
        // With a bean present, the outcome comes from getPropertyBool with false as its second
        // argument; isSupportAdyenPaySdk below works the same way.
        return configBean == null || configBean.getPropertyBool("payment_support_paypalpay", false);
    }

    public static Boolean isSupportAdyenPaySdk() {
        String componentId = "com.nd.sdp.component.payment";
        IConfigBean configBean = AppFactory.instance().getConfigManager().getComponentConfigBean(componentId);
        return configBean == null || configBean.getPropertyBool("payment_support_adyenpay_sdk", false);
    }
}

/*
 * Shared names: the component id, the provider names derived from it by suffix, the payment event
 * name, and the org property key with its default.
 */
package com.nd.pbl.vipcomponent.base;

public interface VipConstant {
    String COMPONENT_NAME = "com.nd.pbl.vip-component";
    String VIP_PROVIDER_NAME = COMPONENT_NAME + ":vip-provider";
    String VIP_ICON_PROVIDER_NAME = COMPONENT_NAME + ":vip-icon-provider";
    String VIP_SYNC_PROVIDER_NAME = COMPONENT_NAME + ":vip-sync-provider";
    String EVENT_VIP_PAY_CALLBACK = "payment_event_pay_result";
    String PROPERTY_ORG_NAME = "org";
    String DEFAULT_ORG_NAME = "undefined";
}

/*
 * Supplies the address service root that AddressSdkManager.init extends with the API version.
 */
package com.nd.social.trade.sdk.address;

/**
 * 初始化工作对象
 */
public interface IAddressConfig {
    String getAddressUri();
}

/*
 * Declares the base URLs an environment supplies for each backend the payment requests reach, plus
 * a flag marking mock mode.
 */
package com.nd.hy.android.elearning.paycomponent.request.config;

public interface BaseUrlPlatform {
    String getBaseUrl();

    String getBaseGatewayUrl();

    String getBaseESalesServiceUrl();

    String getBaseESalesGatewayUrl();

    String getBaseECartGatewayUrl();

    String getBaseECartServiceUrl();

    String getBaseEGoodsGatewayUrl();

    String getBaseVipGatewayUrl();

    boolean isMock();
}

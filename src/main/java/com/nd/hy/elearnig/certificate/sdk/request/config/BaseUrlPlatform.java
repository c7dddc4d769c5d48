/*
 * Describes a backend environment by its base URL and mock flag.
 */
package com.nd.hy.elearnig.certificate.sdk.request.config;

public interface BaseUrlPlatform {

    /**
     * Deprecated 不建议使用
     */
    @Deprecated
    String getBaseUrl();

    /**
     * 是否Mock平台
     */
    boolean isMock();
}

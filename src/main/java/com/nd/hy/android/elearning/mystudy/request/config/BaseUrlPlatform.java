/*
 * Supplies each backend API's base URL and whether requests are mocked.
 */
package com.nd.hy.android.elearning.mystudy.request.config;

public interface BaseUrlPlatform {
    @Deprecated
    String getBaseUrl();
    String getBaseServiceUrl();
    String getBaseEnrollUrl();
    String getBaseTaskUrl();
    boolean isMock();
}

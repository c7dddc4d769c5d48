/*
 * Contract for one server environment: a mock flag plus four base-address getters, all of them but
 * the flag marked deprecated.
 */
package com.nd.hy.android.elearning.specialtycourse.request.config;

public interface BaseUrlPlatform {

    boolean isMock();


    @Deprecated
    String getBaseUrl();

    @Deprecated
    String getEleanGateWayUrl();

    @Deprecated
    String getCheckArchivementUrl();

    @Deprecated
    String getShareUrl();
}

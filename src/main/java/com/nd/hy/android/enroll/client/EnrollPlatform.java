package com.nd.hy.android.enroll.client;

/**
 * The base addresses of the enrolment services: the enrolment api and its gateway.
 */
public interface EnrollPlatform {

    String getAPiUrl();

    String getGatewayUrl();
}

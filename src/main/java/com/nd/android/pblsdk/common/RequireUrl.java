/*
 * Request path templates; USER_DATA puts an ${appName} placeholder and "/data" after the base URL
 * placeholder.
 */
package com.nd.android.pblsdk.common;

public interface RequireUrl {

    String BASE_URL = "${pblbaseURL}";
    String USER_DATA = BASE_URL + "${appName}/data";

}

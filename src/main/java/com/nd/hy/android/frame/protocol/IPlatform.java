package com.nd.hy.android.frame.protocol;

/**
 * The e-learning configuration server of an environment.
 */
public interface IPlatform {

    String getBaseUrl();
}

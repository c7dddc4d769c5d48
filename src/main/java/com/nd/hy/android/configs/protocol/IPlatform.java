package com.nd.hy.android.configs.protocol;

/**
 * The e-learning configuration server of an environment.
 */
public interface IPlatform {

    String getBaseUrl();
}

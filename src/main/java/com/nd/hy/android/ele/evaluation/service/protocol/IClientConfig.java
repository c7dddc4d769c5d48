package com.nd.hy.android.ele.evaluation.service.protocol;

/**
 * Where the evaluation server is.
 */
public interface IClientConfig {

    String getBaseUrl();
}

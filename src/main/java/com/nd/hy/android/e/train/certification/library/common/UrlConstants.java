/*
 * Lists base addresses for two services, the training API and the training certification gateway,
 * with one constant for each deployment environment: release, test, dev, beta and aws.
 */
package com.nd.hy.android.e.train.certification.library.common;

/**
 * Description : 访问的Url
 */

public interface UrlConstants {

    /**
     * Training API base addresses. The suffix of each name gives the environment.
     */
    String AUXO_TRAIN_API_RELEASE = "http://train-api-release.example";
    String AUXO_TRAIN_API_TEST = "http://train-api-test.example";
    String AUXO_TRAIN_API_DEV = "http://train-api-dev.example";
    String AUXO_TRAIN_API_BETA = "http://train-api-beta.example";
    String AUXO_TRAIN_API_AWS="http://train-api-aws.example";



    /**
     * Certification gateway base addresses, in the same set of environments as the API group
     * above.
     */
    String AUXO_TRAIN_CERTIFICATION_RELEASE = "http://train-gateway-release.example";
    String AUXO_TRAIN_CERTIFICATION_TEST = "http://train-gateway-test.example";
    String AUXO_TRAIN_CERTIFICATION_DEV = "http://train-gateway-dev.example";
    String AUXO_TRAIN_CERTIFICATION_BETA = "http://train-gateway-beta.example";
    String AUXO_TRAIN_CERTIFICATION_AWS="http://train-gateway-aws.example";

}

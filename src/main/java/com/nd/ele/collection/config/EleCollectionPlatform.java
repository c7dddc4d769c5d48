/*
 * Pairs each deployment environment with its gateway base URL; the same four hosts appear in the
 * environment switch of EleCollectionConfig.
 */
package com.nd.ele.collection.config;

@Deprecated
public enum EleCollectionPlatform {

    TEST("http://assist-gw.debug.web.nd"),
    DEV("http://assist-gw.dev.web.nd"),
    PRE_FORMAL("https://assist-gw.beta.101.com"),
    FORMAL("https://assist-gw.sdp.101.com");

    private String baseUrl;

    EleCollectionPlatform(String url) {
        this.baseUrl = url;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

}

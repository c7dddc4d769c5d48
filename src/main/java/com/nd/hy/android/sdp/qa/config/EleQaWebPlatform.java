/*
 * Default web page base URL for each environment, the fallback EleQaConfig uses for an empty web
 * host.
 */
package com.nd.hy.android.sdp.qa.config;

/**
 * web页面平台枚举类
 */
@Deprecated
public enum EleQaWebPlatform {
    TEST ("http://qa-web.test.example"),
    DEV ("http://qa-web.dev.example"),
    PRE_FORMAL ("http://qa-web.beta.example"),
    FORMAL ("http://qa-web.prod.example");
    private String baseUrl;

    EleQaWebPlatform(String s) {
        baseUrl = s;
    }

    public String getBaseUrl(){
        return baseUrl;
    }
}

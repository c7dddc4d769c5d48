/*
 * Default my-study gateway base URL for each environment, used when no configured host is found.
 */
package com.nd.hy.android.sdp.qa.config;

/**
 * 学习完成度特性，平台枚举类
 */
@Deprecated
public enum EleQaMyStudyPlatform {
    TEST("http://study-gateway.test.example"), DEV("http://study-gateway.dev.example"), PRE_FORMAL("http://study-gateway.beta.example"), FORMAL("http://study-gateway.prod.example");
    private String baseUrl;

    EleQaMyStudyPlatform(String s) {
        baseUrl = s;
    }

    public String getBaseUrl(){
        return baseUrl;
    }

}

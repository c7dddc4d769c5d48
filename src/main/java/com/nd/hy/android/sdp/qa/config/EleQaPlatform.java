/*
 * Default question-and-answer gateway base URL for each environment, used by EleQaConfig when the
 * configured host is empty.
 */
package com.nd.hy.android.sdp.qa.config;

/**
 * 互动交流特性，接口平台枚举类
 */
@Deprecated
public enum EleQaPlatform {

    TEST ("http://qa-gateway.test.example"),
    DEV ("http://qa-gateway.dev.example"),
    PRE_FORMAL ("http://qa-gateway.beta.example"),
    FORMAL ("http://qa-gateway.prod.example");

    private String baseUrl;

    EleQaPlatform(String s) {
        baseUrl = s;
    }

    public String getBaseUrl(){
        return baseUrl;
    }

}

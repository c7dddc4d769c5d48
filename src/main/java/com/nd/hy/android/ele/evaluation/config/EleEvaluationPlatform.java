/*
 * Maps each deployment environment to a base URL for the evaluation gateway. EleEvaluationConfig
 * reads getBaseUrl when it resolves its host.
 */
package com.nd.hy.android.ele.evaluation.config;

import com.nd.sdp.imapp.fix.Hack;

/**
 * E+ 评价平台地址
 *
 */
@Deprecated
public enum EleEvaluationPlatform {
    TEST("http://assist-gw.debug.example"),

    DEV("http://assist-gw.dev.example"),

    PRE_FORMAL("http://assist-gw.beta.example"),

    FORMAL("http://assist-gw.prod.example");

    private String baseUrl;

    EleEvaluationPlatform(String url) {
        this.baseUrl = url;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}

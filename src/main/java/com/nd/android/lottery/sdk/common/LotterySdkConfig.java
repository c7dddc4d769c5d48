/*
 * Keeps one process-wide base address in a static field: setEnvironment overwrites it and
 * getEnvironmentUrl returns it, so it stays empty until set, and callers that prefix it should set
 * it first.
 */
package com.nd.android.lottery.sdk.common;

import com.nd.sdp.imapp.fix.Hack;

/**
 * Sdk的配置信息
 *
 */
public class LotterySdkConfig {

    /**
     * sdk环境地址
     */
    private static String environmentUrl = "";


    /**
     * 构造函数
     */
    public LotterySdkConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 设置环境
     * @param url 环境地址
     */
    public static void setEnvironment(String url) {
        environmentUrl = url;
    }

    /**
     * 获取环境地址
     * @return 环境地址
     */
    public static String getEnvironmentUrl() {
        return environmentUrl;
    }
}

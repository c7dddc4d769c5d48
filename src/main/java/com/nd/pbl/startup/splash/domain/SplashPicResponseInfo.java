/*
 * Jackson target for the start-page response: the items array, a count, and the fallback picture
 * sent under the JSON key "default", mapped to defInfo.
 */
package com.nd.pbl.startup.splash.domain;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Splash图片返回信息
 */

public class SplashPicResponseInfo {
    @JsonProperty("items")
    public SplashPicInfo[] items;
    @JsonProperty("count")
    public int count;
    @JsonProperty("default")
    public SplashPicInfo defInfo;

    public SplashPicResponseInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}

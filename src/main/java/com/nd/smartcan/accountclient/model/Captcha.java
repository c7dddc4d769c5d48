/*
 * Jackson result of a captcha request: "t" holds the captcha id and "f" holds a path. getUrl joins
 * that path to the "CaptchaBaseUrl" argument from GlobalHttpConfig, which is read on every call.
 */
package com.nd.smartcan.accountclient.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

/**
 * 获取验证码时返回结果
 *
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Captcha {
    @JsonProperty("t")
    private String tId;
    @JsonProperty("f")
    private String url;

    public Captcha() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private String getCaptchaBaseUrl() {
        Object captchaBaseUrl = GlobalHttpConfig.getArgument("CaptchaBaseUrl");
        // When no base URL argument is configured, the prefix is empty and getUrl returns the
        // stored path unchanged.
        if (captchaBaseUrl == null) {
            return "";
        }
        return captchaBaseUrl.toString();
    }

    /**
     * 获取验证码ID
     * 
     * @return 验证码ID
     */
    @JsonIgnore
    public String getTId() {
        return tId;
    }
    /**
     * 获取验证码地址
     * 
     * @return 完整地址
     */
    @JsonIgnore
    public String getUrl() {
        return getCaptchaBaseUrl() + url;
    }
}

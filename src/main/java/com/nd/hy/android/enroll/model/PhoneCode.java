package com.nd.hy.android.enroll.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * 手机验证码请求: the phone number a code is sent to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PhoneCode implements Serializable {

    @JsonProperty("mobile")
    private long mobile;

    public long getMobile() {
        return mobile;
    }

    public void setMobile(long mobile) {
        this.mobile = mobile;
    }

    public PhoneCode() {
    }

    public PhoneCode(long mobile) {
        this.mobile = mobile;
    }
}

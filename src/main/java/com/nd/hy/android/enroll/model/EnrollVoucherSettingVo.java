package com.nd.hy.android.enroll.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * 电子凭证设置: whether the unit gives its enrolled users a voucher.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EnrollVoucherSettingVo implements Serializable {

    @JsonProperty("enable")
    private boolean enable;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}

package com.nd.android.weibo.bean.user;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;
import java.util.List;

/**
 * 隐私设置: whether it is on, whom the user hides from and whose posts the user hides.
 */
public class MicroblogPrivacyConfig extends MicroblogBaseType {
    @JsonProperty("use_flag")
    private int useFlag;
    @JsonProperty("forbid_to")
    private List<Long> forbidTo;
    @JsonProperty("forbid_from")
    private List<Long> forbidFrom;

    public int getUseFlag() {
        return useFlag;
    }

    public void setUseFlag(int useFlag) {
        this.useFlag = useFlag;
    }

    public List<Long> getForbidTo() {
        return forbidTo;
    }

    public void setForbidTo(List<Long> forbidTo) {
        this.forbidTo = forbidTo;
    }

    public List<Long> getForbidFrom() {
        return forbidFrom;
    }

    public void setForbidFrom(List<Long> forbidFrom) {
        this.forbidFrom = forbidFrom;
    }
}

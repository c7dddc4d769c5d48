package com.nd.android.weibo.bean.user.privacy;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 隐私设置开关.
 */
public class MicroblogPrivacyConfigSwitchStateBean extends MicroblogPrivacyConfigBasicBean {
    @JsonProperty("use_flag")
    private int useFlag;

    public int getUseFlag() {
        return useFlag;
    }

    public void setUseFlag(int useFlag) {
        this.useFlag = useFlag;
    }
}

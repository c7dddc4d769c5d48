package com.nd.android.weibo.bean.user.privacy;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * 不让他们看我的微博.
 */
public class MicroblogPrivacyConfigForbidToBean extends MicroblogPrivacyConfigBasicBean {
    @JsonProperty("forbid_to")
    private List<Long> forbidTo;

    public List<Long> getForbidTo() {
        return forbidTo;
    }

    public void setForbidTo(List<Long> forbidTo) {
        this.forbidTo = forbidTo;
    }
}

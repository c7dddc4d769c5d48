package com.nd.android.weibo.bean.user.privacy;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * 不看他们的微博.
 */
public class MicroblogPrivacyConfigForbidFromBean extends MicroblogPrivacyConfigBasicBean {
    @JsonProperty("forbid_from")
    private List<Long> forbidFrom;

    public List<Long> getForbidFrom() {
        return forbidFrom;
    }

    public void setForbidFrom(List<Long> forbidFrom) {
        this.forbidFrom = forbidFrom;
    }
}

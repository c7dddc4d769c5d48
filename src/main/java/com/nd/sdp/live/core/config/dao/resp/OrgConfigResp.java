package com.nd.sdp.live.core.config.dao.resp;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.live.core.config.entity.Reward;

import java.util.List;

/**
 * The organisation's live configuration (/guest/configs/{org}) as the watching side reads it:
 * the push side's fields, and the rewards a viewer may give.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrgConfigResp extends com.nd.sdp.livepush.core.common.dao.resp.OrgConfigResp {
    @JsonProperty("rewards")
    private List<Reward> rewards;

    public List<Reward> getRewards() {
        return rewards;
    }
}

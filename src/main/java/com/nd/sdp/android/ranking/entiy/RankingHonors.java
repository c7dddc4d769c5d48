package com.nd.sdp.android.ranking.entiy;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An honour of a ranked user, shown under the name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RankingHonors {

    @JsonProperty("desc")
    private String desc;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}

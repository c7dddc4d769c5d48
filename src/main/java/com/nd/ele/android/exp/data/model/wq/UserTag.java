package com.nd.ele.android.exp.data.model.wq;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * A user's tag on wrong questions (a wrong reason...), system made or the user's own.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserTag implements Serializable {

    @JsonProperty("user_tag_id")
    private String userTagId;
    @JsonProperty("tag_type")
    private String tagType;
    @JsonProperty("tag_value")
    private String tagValue;
    @JsonProperty("sys")
    private boolean sys;

    public String getUserTagId() {
        return userTagId;
    }

    public String getTagType() {
        return tagType;
    }

    public String getTagValue() {
        return tagValue;
    }

    public boolean isSys() {
        return sys;
    }
}

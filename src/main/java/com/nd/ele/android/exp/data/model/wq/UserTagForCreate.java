package com.nd.ele.android.exp.data.model.wq;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * A new tag of the user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserTagForCreate implements Serializable {

    @JsonProperty("tag_type")
    private String tagType;
    @JsonProperty("tag_value")
    private String tagValue;

    public UserTagForCreate(String tagType, String tagValue) {
        this.tagType = tagType;
        this.tagValue = tagValue;
    }
}

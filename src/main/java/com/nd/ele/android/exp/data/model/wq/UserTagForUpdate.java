package com.nd.ele.android.exp.data.model.wq;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * A changed tag value.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserTagForUpdate implements Serializable {

    @JsonProperty("tag_value")
    private String tagValue;

    public UserTagForUpdate(String tagValue) {
        this.tagValue = tagValue;
    }
}

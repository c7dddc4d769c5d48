package com.nd.ele.android.exp.data.model.wq;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * The number of wrong questions with one tag value.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TagCount implements Serializable {

    @JsonProperty("tag_value")
    private String tagValue;
    @JsonProperty("number")
    private String number;

    public String getTagValue() {
        return tagValue;
    }

    public String getNumber() {
        return number;
    }
}

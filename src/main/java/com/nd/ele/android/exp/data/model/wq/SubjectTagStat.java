package com.nd.ele.android.exp.data.model.wq;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

/**
 * The number of wrong questions under one subject, with its teaching materials.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SubjectTagStat implements Serializable {

    @JsonProperty("tag_type")
    private String tagType;
    @JsonProperty("tag_value")
    private String tagValue;
    @JsonProperty("tag_name")
    private String tagName;
    @JsonProperty("number")
    private int number;
    @JsonProperty("material_tags")
    private List<TagStat> materialTags;

    public String getTagType() {
        return tagType;
    }

    public String getTagValue() {
        return tagValue;
    }

    public String getTagName() {
        return tagName;
    }

    public int getNumber() {
        return number;
    }

    public List<TagStat> getMaterialTags() {
        return materialTags;
    }
}

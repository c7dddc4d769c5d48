package com.nd.ele.android.exp.data.model.wq;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

/**
 * A chapter of a course or teaching material, with its wrong-question count and sub chapters.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Chapter implements Serializable {

    @JsonProperty("id")
    private String id;
    @JsonProperty("type")
    private String type;
    @JsonProperty("title")
    private String title;
    @JsonProperty("wrong_count")
    private int wrongCount;
    @JsonProperty("items")
    private List<Chapter> items;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getWrongCount() {
        return wrongCount;
    }

    public List<Chapter> getItems() {
        return items;
    }
}

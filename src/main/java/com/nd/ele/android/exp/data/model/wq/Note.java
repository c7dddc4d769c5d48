package com.nd.ele.android.exp.data.model.wq;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * The user's note on a wrong question.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Note implements Serializable {

    @JsonProperty("id")
    private String id;
    @JsonProperty("content")
    private String content;

    public Note() {
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

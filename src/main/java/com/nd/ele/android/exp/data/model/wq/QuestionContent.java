package com.nd.ele.android.exp.data.model.wq;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * The content of a question, as the player reads it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QuestionContent implements Serializable {

    @JsonProperty("content")
    private Object content;

    public Object getContent() {
        return content;
    }
}

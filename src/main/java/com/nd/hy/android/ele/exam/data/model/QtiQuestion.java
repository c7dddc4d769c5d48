package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * A QTI question as the explanation reads it: its responses with their correct values and its
 * feedbacks.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QtiQuestion implements Serializable {

    @JsonProperty("responses")
    private List<ResponsesItem> responses;

    @JsonProperty("feedbacks")
    private List<Feedbacks> feedbacks;

    public List<ResponsesItem> getResponses() {
        return responses;
    }

    public List<Feedbacks> getFeedbacks() {
        return feedbacks;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ResponsesItem implements Serializable {
        @JsonProperty("identifier")
        private String identifier;

        @JsonProperty("corrects")
        private List<String> corrects;

        public String getIdentifier() {
            return identifier;
        }

        public List<String> getCorrects() {
            return corrects;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Feedbacks implements Serializable {
        @JsonProperty("identifier")
        private String identifier;

        @JsonProperty("content")
        private String content;

        public String getIdentifier() {
            return identifier;
        }

        public String getContent() {
            return content;
        }
    }
}

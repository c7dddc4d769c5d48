/*
 * Jackson-bound model of a QTI question: the title, response items with their correct answers,
 * typed items and identified feedback texts are read from the JSON keys named in the @JsonProperty
 * annotations. Jackson fills the private fields directly through those annotations. Each class
 * exposes getters only, so the data is read-only after parsing.
 */
package com.nd.ele.android.exp.core.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class QtiQuestion {
    @JsonProperty("responses")
    private List<ResponsesItem> responses;
    @JsonProperty("items")
    private List<Item> items;
    @JsonProperty("title")
    private String title;
    @JsonProperty("feedbacks")
    private List<Feedbacks> feedbacks;

    public QtiQuestion() {
    }

    public String getTitle() {
        return title;
    }


    public List<ResponsesItem> getResponses() {
        return responses;
    }

    public List<Item> getItems() {
        return items;
    }

    public List<Feedbacks> getFeedbacks() {
        return feedbacks;
    }

    public static class Params {

    }

    /**
     * Like the other bound classes here, it has a public no-argument constructor so Jackson can
     * create it before setting the annotated fields. A key missing from the JSON leaves its field
     * null.
     */
    public static class ResponsesItem {
        @JsonProperty("corrects")
        private List<String> corrects;
        @JsonProperty("identifier")
        private String identifier;

        public ResponsesItem() {

        }

        public String getIdentifier() {
            return identifier;
        }

        public List<String> getCorrects() {
            return corrects;
        }
    }

    public static class Item {
        @JsonProperty("type")
        private String type;

        public Item() {
        }

        public String getType() {
            return type;
        }
    }

    public static class ChoicesItem {

    }

    public static class Feedbacks {
        @JsonProperty("identifier")
        private String identifier;
        @JsonProperty("content")
        private String content;

        public Feedbacks() {
        }

        public String getIdentifier() {
            return identifier;
        }

        public String getContent() {
            return content;
        }
    }

    public static class ObjectItem {

    }
}

package com.nd.social.newssdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * A news item: its title, summary, thumbnail (a content service id), publish time and the topics
 * it belongs to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NewsDetail implements Serializable {
    @JsonProperty("id")
    private String id;
    @JsonProperty("title")
    private String title;
    @JsonProperty("summary")
    private String summary;
    @JsonProperty("thumbnail")
    private String thumbnail;
    @JsonProperty("publish_time")
    private long publishTime;
    @JsonProperty("topics")
    private List<String> topics;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public List<String> getTopics() {
        return topics;
    }
}

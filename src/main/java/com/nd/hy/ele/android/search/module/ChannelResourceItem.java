package com.nd.hy.ele.android.search.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A resource of a channel found by its name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChannelResourceItem {
    @JsonProperty("resource_id")
    private String resourceId;
    @JsonProperty("type")
    private String type;
    @JsonProperty("title")
    private String title;
    @JsonProperty("description")
    private String description;
    @JsonProperty("cover_url")
    private String coverUrl;
    @JsonProperty("user_count")
    private int userCount;
    @JsonProperty("start_time")
    private String startTime;
    @JsonProperty("end_time")
    private String endTime;
    @JsonProperty("time_status")
    private Integer timeStatus;
    @JsonProperty("extra")
    private Resource4GlobalExtra extra;

    public String getResourceId() {
        return resourceId;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getUserCount() {
        return userCount;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public Integer getTimeStatus() {
        return timeStatus;
    }

    public Resource4GlobalExtra getExtra() {
        return extra;
    }
}

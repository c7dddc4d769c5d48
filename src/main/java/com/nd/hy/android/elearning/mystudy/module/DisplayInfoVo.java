package com.nd.hy.android.elearning.mystudy.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Map;

/**
 * How a study unit or a registration shows: title, cover, description, its time span and the
 * extras of its type (node_id, exam_id, business_type, ...).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DisplayInfoVo implements Serializable {

    @JsonProperty("type")
    private String type;
    @JsonProperty("title")
    private String title;
    @JsonProperty("cover_url")
    private String coverUrl;
    @JsonProperty("description")
    private String description;
    @JsonProperty("start_time")
    private String startTime;
    @JsonProperty("end_time")
    private String endTime;
    @JsonProperty("context_id")
    private String contextId;
    @JsonProperty("extra")
    private Map<String, Object> extra;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getContextId() {
        return contextId;
    }

    public Map<String, Object> getExtra() {
        return extra;
    }
}

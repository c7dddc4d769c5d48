package com.nd.hy.android.ele.evaluation.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * An evaluation: its target, stars (1 to 5) and text, under a custom id and type; sent to create
 * one and listed back.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CreateEvaulationContent implements Serializable {

    @JsonProperty("target_id")
    private String targetId;

    @JsonProperty("content")
    private String content;

    @JsonProperty("star")
    private int star;

    @JsonProperty("custom_id")
    private String customId;

    @JsonProperty("custom_type")
    private String customType;

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public String getCustomId() {
        return customId;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public String getCustomType() {
        return customType;
    }

    public void setCustomType(String customType) {
        this.customType = customType;
    }
}

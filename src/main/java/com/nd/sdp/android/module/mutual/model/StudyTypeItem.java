package com.nd.sdp.android.module.mutual.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One study type of a project: a tab of the study tab, with the channel that shows it and the
 * channel's parameter. Show types 0 and 2 are shown in the app; the others are for other clients.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StudyTypeItem implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("type")
    private String type;
    @JsonProperty("title")
    private String title;
    @JsonProperty("channel")
    private String channel;
    @JsonProperty("channel_params")
    private String channelParams;
    @JsonProperty("show_type")
    private int showType;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannelParams() {
        return channelParams;
    }

    public void setChannelParams(String channelParams) {
        this.channelParams = channelParams;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }
}

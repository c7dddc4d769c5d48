/*
 * Playback data for one video read from JSON: duration, title, address groups and file variants.
 * Each entry of videoUrls carries its own urls list, so addresses sit two levels deep. The two
 * lists are separate fields, and nothing here links an address group to a file variant.
 */
package com.nd.sdp.android.ele.study.plan.player.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * 视频播放地址实体
 */

public class VideoUrlVo implements Serializable {

    @JsonProperty("duration")
    private long duration;
    @JsonProperty("title")
    private String title;
    /**
     * The JSON key "urls" holds objects rather than strings, so an address is reached as
     * videoUrls.get(i).getUrls().get(j).
     */
    @JsonProperty("urls")
    private List<VideoUrlItem> videoUrls;
    @JsonProperty("files")
    private List<VideoFileItem> videoFiles;


    public long getDuration() {
        return duration;
    }

    public String getTitle() {
        return title;
    }

    public List<VideoUrlItem> getVideoUrls() {
        return videoUrls;
    }

    public List<VideoFileItem> getVideoFiles() {
        return videoFiles;
    }
}

package com.nd.sdp.live.core.play.entity;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.content.CsManager;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;

/**
 * A segment of a replay (/api/replays/{id}/segments): a clip cut from it or the full recording,
 * with its address, length in seconds and banner (a content service dentry id).
 */
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReplaySegment extends MarsNetEntity {

    public enum SegmentType {
        CLIP("clip"),
        FULL("full");

        private final String value;

        SegmentType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    @JsonProperty("segment_id")
    private int segment_id;
    @JsonProperty("replay_id")
    private int replay_id;
    @JsonProperty("title")
    private String title;
    @JsonProperty("url")
    private String url;
    @JsonProperty("duration")
    private int duration;
    @JsonProperty("type")
    private String type;
    @JsonProperty("banner_url")
    private String banner_url;
    @JsonProperty("create_time")
    private String create_time;

    public int getSegment_id() {
        return segment_id;
    }

    public int getReplay_id() {
        return replay_id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getDuration() {
        return duration;
    }

    public String getType() {
        return type;
    }

    public String getBanner_url() {
        return banner_url;
    }

    public String getCreate_time() {
        return create_time;
    }

    /** The banner's download address at the content service ("" without a banner). */
    public String getBannerPath() {
        return banner_url != null ? CsManager.getDownCsUrlByRangeDen(banner_url) : "";
    }
}

/*
 * One video file variant read from JSON: audio track index, audio language and an integer quality
 * level. Fields are set by Jackson only.
 */
package com.nd.sdp.android.ele.study.plan.player.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class VideoFileItem implements Serializable {
    @JsonProperty("audio_index")
    private int audioIndex;
    @JsonProperty("audio_language")
    private String language;
    /**
     * Integer level whose scale is not defined here; a missing key leaves 0.
     */
    @JsonProperty("quality")
    private int quality;


    public String getLanguage() {
        return language;
    }

    public int getAudioIndex() {
        return audioIndex;
    }

    public int getQuality() {
        return quality;
    }
}

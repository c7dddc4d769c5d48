/*
 * Page of VideoLiveBroadcast items parsed from JSON. count comes from the count key, not from the
 * list size. Absent keys leave items null and count zero.
 */
package com.nd.sdp.live.core.list.bean;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;

import java.util.List;

@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoBroadcastList {
    @JsonProperty("items")
    public List<VideoLiveBroadcast> items;
    @JsonProperty("count")
    public long count;

    public VideoBroadcastList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}

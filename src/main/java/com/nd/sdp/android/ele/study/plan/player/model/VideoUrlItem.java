/*
 * Holds a list of URL strings under "urls"; the list is null if the key is absent.
 */
package com.nd.sdp.android.ele.study.plan.player.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class VideoUrlItem implements Serializable {
    @JsonProperty("urls")
    private List<String> urls;

    public List<String> getUrls() {
        return urls;
    }
}

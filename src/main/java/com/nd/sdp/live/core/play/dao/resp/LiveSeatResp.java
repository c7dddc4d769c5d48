package com.nd.sdp.live.core.play.dao.resp;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;

/**
 * A viewer's seat in a live: its id (hid), given when the viewer takes it.
 */
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class LiveSeatResp extends MarsNetEntity {
    @JsonProperty("hid")
    private String hid;

    public String getHid() {
        return hid;
    }
}

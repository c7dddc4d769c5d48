/*
 * Jackson binds the response fields bid, url, anchor_type and if_video, and each is exposed
 * through a read-only getter.
 */
package com.nd.sdp.livepush.core.mlivepush.dao.resp;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.sdp.imapp.fix.Hack;

public class ABeginBroadcastResp extends MarsNetEntity{

    @JsonProperty("bid")
    private String bid;
    @JsonProperty("url")
    private String url;
    @JsonProperty("anchor_type")
    private int anchor_type;
    /**
     * if_video is typed as a String here, while Broadcast maps the same JSON key as an int, so a
     * value from here must be converted before it is compared with Broadcast codes.
     */
    @JsonProperty("if_video")
    private String if_video;

    public ABeginBroadcastResp() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getBid() {
        return bid;
    }

    public String getUrl() {
        return url;
    }

    public int getAnchor_type() {
        return anchor_type;
    }

    public String getIf_video() {
        return if_video;
    }
}

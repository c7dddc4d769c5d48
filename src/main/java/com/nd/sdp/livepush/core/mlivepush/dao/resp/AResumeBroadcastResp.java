/*
 * Jackson binds the response fields bid, url and anchor_type, and each is exposed through a
 * getter.
 */
package com.nd.sdp.livepush.core.mlivepush.dao.resp;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.sdp.imapp.fix.Hack;

public class AResumeBroadcastResp extends MarsNetEntity {

    @JsonProperty("bid")
    private String bid;
    @JsonProperty("url")
    private String url;
    /**
     * anchor_type is a String here but an int in ABeginBroadcastResp and Broadcast, so values from
     * these responses cannot be compared without conversion.
     */
    @JsonProperty("anchor_type")
    private String anchor_type;

    public AResumeBroadcastResp() {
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

    public String getAnchor_type() {
        return anchor_type;
    }
}

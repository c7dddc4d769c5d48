/*
 * Jackson binds the single bid field of this response, which getBid returns as a String, unlike
 * the int bid held by Broadcast.
 */
package com.nd.sdp.livepush.core.mlivepush.dao.resp;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.sdp.imapp.fix.Hack;

public class AStopBroadcastResp extends MarsNetEntity{

    @JsonProperty("bid")
    private String bid;

    public AStopBroadcastResp() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getBid() {
        return bid;
    }
}

/*
 * Jackson binds the single bid field of this response, which getBid returns. bid is a String here,
 * while Broadcast maps bid as an int.
 */
package com.nd.sdp.livepush.core.mlivepush.dao.resp;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.sdp.imapp.fix.Hack;

public class APauseBroadcastResp extends MarsNetEntity{

    @JsonProperty("bid")
    private String bid;

    public APauseBroadcastResp() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getBid() {
        return bid;
    }
}

/*
 * Reply of the broadcast edit PATCH. Jackson fills only the "bid" key, and bid stays 0 when the
 * reply lacks it.
 */
package com.nd.sdp.livepush.core.liveinfo.dao.resp;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.sdp.imapp.fix.Hack;

public class EditBroadcastInfoResp extends MarsNetEntity{

    @JsonProperty("bid")
    private int bid;

    public EditBroadcastInfoResp() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getBid() {
        return bid;
    }
}

package com.nd.sdp.live.core.list.dao.req;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;

import java.util.List;

/**
 * The lives (bids) whose appointment by the current user is asked for.
 */
@Keep
public class MyAppointBroadcastReq extends MarsNetEntity {
    @JsonProperty("bids")
    private List<Integer> bids;

    public MyAppointBroadcastReq(List<Integer> bids) {
        this.bids = bids;
    }
}

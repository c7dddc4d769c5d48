/*
 * Serializable request that holds one int, if_video. The one-argument constructor fixes it, and
 * the no-argument constructor leaves it at 0. Only a getter exposes it.
 */
package com.nd.sdp.livepush.core.mlivepush.dao.req;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class AStopBroadcastReq implements Serializable {

    private int if_video;

    public AStopBroadcastReq(int if_video) {
        this.if_video = if_video;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public AStopBroadcastReq() {
    }

    public int getIf_video() {
        return if_video;
    }
}

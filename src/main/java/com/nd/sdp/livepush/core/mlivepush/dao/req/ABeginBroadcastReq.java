/*
 * Request body with a single flag, support_live_open, which is set at construction and can be
 * changed later through its setter. It extends MarsNetEntity like the response types beside it.
 */
package com.nd.sdp.livepush.core.mlivepush.dao.req;

import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.sdp.imapp.fix.Hack;

public class ABeginBroadcastReq extends MarsNetEntity {
    private boolean support_live_open;

    public ABeginBroadcastReq(boolean support_live_open) {
        this.support_live_open = support_live_open;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public boolean isSupport_live_open() {
        return support_live_open;
    }

    public void setSupport_live_open(boolean support_live_open) {
        this.support_live_open = support_live_open;
    }
}

/*
 * Holds a reservation reply; getStatus reports true for any nonzero stored status, such as 1 or
 * -1.
 */
package com.nd.sdp.live.core.list.dao.resp;

import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;

public class AppointBroadcastResp extends MarsNetEntity {

    /**
     * 预定状态，非0：预定成功
     */
    private int status;

    public boolean getStatus() {
        return status != 0;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}

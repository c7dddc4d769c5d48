package com.nd.ele.android.exp.pk.vp.records;

import java.io.Serializable;

/**
 * The PK duel a record row opens: its id, the user's status in it, the rival and the PK.
 */
public class ClickedItemInfo implements Serializable {

    private long pkRecordId;
    private int status;
    private long rivalId;
    private String pkId;

    public ClickedItemInfo(long pkRecordId, int status, long rivalId, String pkId) {
        this.pkRecordId = pkRecordId;
        this.status = status;
        this.rivalId = rivalId;
        this.pkId = pkId;
    }

    public long getPkRecordId() {
        return pkRecordId;
    }

    public int getStatus() {
        return status;
    }

    public long getRivalId() {
        return rivalId;
    }

    public String getPkId() {
        return pkId;
    }
}

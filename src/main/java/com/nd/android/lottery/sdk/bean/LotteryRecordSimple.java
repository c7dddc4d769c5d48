package com.nd.android.lottery.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One recent draw of a prize: the record, the user and when (ms).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LotteryRecordSimple implements Serializable {
    private long id;
    private long uid;
    private long create_dt;

    public long getId() {
        return id;
    }

    public long getUid() {
        return uid;
    }

    public long getCreate_dt() {
        return create_dt;
    }
}

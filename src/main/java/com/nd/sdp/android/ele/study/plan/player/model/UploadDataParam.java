package com.nd.sdp.android.ele.study.plan.player.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One stretch of study uploaded to the progress service: from position ps to pe (seconds of a
 * video, pages of a document), between the times ts and te (seconds since 1970).
 */
public class UploadDataParam {
    @JsonProperty("ps")
    private int ps;
    @JsonProperty("pe")
    private int pe;
    @JsonProperty("ts")
    private int ts;
    @JsonProperty("te")
    private int te;

    public int getPs() {
        return ps;
    }

    public void setPs(int ps) {
        this.ps = ps;
    }

    public int getPe() {
        return pe;
    }

    public void setPe(int pe) {
        this.pe = pe;
    }

    public int getTs() {
        return ts;
    }

    public void setTs(int ts) {
        this.ts = ts;
    }

    public int getTe() {
        return te;
    }

    public void setTe(int te) {
        this.te = te;
    }
}

package com.nd.sdp.star.wallet.sdk.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/** The answer to an order paid with the wallet: paid, or the password refused (tries left, lock). */
public class PayOrderResultInfo {
    @JsonProperty("result")
    private boolean result;
    @JsonProperty("pass")
    private boolean pass;
    @JsonProperty("lock")
    private boolean lock;
    @JsonProperty("left_times")
    private int leftTimes;
    @JsonProperty("remain_time")
    private int remainTime;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public boolean isPass() {
        return pass;
    }

    public void setPass(boolean pass) {
        this.pass = pass;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public int getLeft_times() {
        return leftTimes;
    }

    public void setLeft_times(int leftTimes) {
        this.leftTimes = leftTimes;
    }

    public int getRemain_time() {
        return remainTime;
    }

    public void setRemain_time(int remainTime) {
        this.remainTime = remainTime;
    }
}

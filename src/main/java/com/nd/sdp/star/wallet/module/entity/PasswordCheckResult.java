package com.nd.sdp.star.wallet.module.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/** The check of a payment password: passed, or the tries left and the lock. */
public class PasswordCheckResult {
    @JsonProperty("current_wrong_times")
    private int currentWrongTimes;
    @JsonProperty("left_times")
    private int leftTimes;
    @JsonProperty("remain_time")
    private int remainTime;
    @JsonProperty("lock")
    private boolean lock;
    @JsonProperty("pass")
    private boolean pass;

    public int getCurrent_wrong_times() {
        return currentWrongTimes;
    }

    public void setCurrent_wrong_times(int currentWrongTimes) {
        this.currentWrongTimes = currentWrongTimes;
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

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public boolean isPass() {
        return pass;
    }

    public void setPass(boolean pass) {
        this.pass = pass;
    }
}

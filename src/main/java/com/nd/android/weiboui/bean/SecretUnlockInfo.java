package com.nd.android.weiboui.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 解锁打赏: how much the user gives to unlock a hidden microblog.
 */
public class SecretUnlockInfo {
    @JsonProperty("unlock_num")
    private int unlockNum;

    public int getUnlockNum() {
        return unlockNum;
    }

    public void setUnlockNum(int unlockNum) {
        this.unlockNum = unlockNum;
    }
}

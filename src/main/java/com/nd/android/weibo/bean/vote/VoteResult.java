package com.nd.android.weibo.bean.vote;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;

/**
 * 投票结果: how many chose an option, and whether the current user did.
 */
public class VoteResult extends MicroblogBaseType {
    @JsonProperty("it_id")
    private long itId;
    @JsonProperty("num")
    private int num;
    @JsonProperty("is_voted")
    private boolean voted;

    public long getItId() {
        return itId;
    }

    public void setItId(long itId) {
        this.itId = itId;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public boolean isVoted() {
        return voted;
    }

    public void setVoted(boolean voted) {
        this.voted = voted;
    }
}

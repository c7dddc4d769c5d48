package com.nd.android.weibo.bean.vote;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;
import java.util.List;

/**
 * 投票及其结果.
 */
public class VoteResInfo extends MicroblogBaseType {
    @JsonProperty("vote_info")
    private VoteInfo voteInfo;
    @JsonProperty("vote_res_list")
    private List<VoteResult> voteResList;

    public VoteInfo getVoteInfo() {
        return voteInfo;
    }

    public void setVoteInfo(VoteInfo voteInfo) {
        this.voteInfo = voteInfo;
    }

    public List<VoteResult> getVoteResList() {
        return voteResList;
    }

    public void setVoteResList(List<VoteResult> voteResList) {
        this.voteResList = voteResList;
    }
}

package com.nd.hy.android.sdp.qa.view.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

/**
 * A page of the replies to an answer.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AnswerReplyList implements Serializable {

    @JsonProperty("total")
    private int total;

    @JsonProperty("reply_list")
    private List<ReplyReturnVo> replyList;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ReplyReturnVo> getReplyList() {
        return replyList;
    }

    public void setReplyList(List<ReplyReturnVo> replyList) {
        this.replyList = replyList;
    }
}

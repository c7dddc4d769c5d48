package com.nd.hy.android.sdp.qa.view.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A reply to an answer, as the server keeps it: its text, time, likes, its writer and the writer
 * of the answer replied to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReplyReturnVo implements Serializable {

    @JsonProperty("content")
    private String content;

    @JsonProperty("create_time")
    private String createTime;

    @JsonProperty("like_count")
    private int likeCount;

    @JsonProperty("current_user_like")
    private boolean currentUserLike;

    @JsonProperty("reply_user_info")
    private UcUserInfo replyUserInfo;

    @JsonProperty("user_info")
    private UcUserInfo userInfo;

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public boolean isCurrentUserLike() {
        return currentUserLike;
    }

    public UcUserInfo getReplyUserInfo() {
        return replyUserInfo;
    }

    public UcUserInfo getUserInfo() {
        return userInfo;
    }
}

package com.nd.android.cmtirt.dao.comment.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.cmtirt.bean.base.CmtIrtBaseType;

/**
 * 举报评论的请求体.
 */
public class CmtIrtPostReportComment extends CmtIrtBaseType {
    @JsonProperty("biz_type")
    private String bizType;
    @JsonProperty("comment_id")
    private String commentId;
    @JsonProperty("type")
    private int type;
    @JsonProperty("desc")
    private String desc;

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}

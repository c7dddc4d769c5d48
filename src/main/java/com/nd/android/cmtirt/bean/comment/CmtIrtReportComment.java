package com.nd.android.cmtirt.bean.comment;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.cmtirt.bean.base.CmtIrtBaseType;

/**
 * 举报评论结果: the report the server stored for a comment.
 */
public class CmtIrtReportComment extends CmtIrtBaseType {
    @JsonProperty("id")
    private String id;
    @JsonProperty("comment_id")
    private String commentId;
    @JsonProperty("uid")
    private long uid;
    @JsonProperty("type")
    private int type;
    @JsonProperty("desc")
    private String desc;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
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

package com.nd.android.cmtirt.bean.counter;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.cmtirt.bean.base.CmtIrtBaseType;

/**
 * 未读计数: objects and comments that mention the user and are not read yet.
 */
public class CmtIrtUnreadCounter extends CmtIrtBaseType {
    @JsonProperty("at_object")
    private int atObject;
    @JsonProperty("at_comment")
    private int atComment;

    public int getAtObject() {
        return atObject;
    }

    public void setAtObject(int atObject) {
        this.atObject = atObject;
    }

    public int getAtComment() {
        return atComment;
    }

    public void setAtComment(int atComment) {
        this.atComment = atComment;
    }
}

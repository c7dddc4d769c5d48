package com.nd.android.cmtirt.bean.interaction;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.cmtirt.bean.base.CmtIrtBaseType;

/**
 * 对象及当前用户是否评论过它.
 */
public class CmtIrtCommentedInfo extends CmtIrtBaseType {
    @JsonProperty("object_id")
    private String objectId;
    @JsonProperty("object_type")
    private String objectType;
    @JsonProperty("is_commented")
    private boolean commented;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public boolean isCommented() {
        return commented;
    }

    public void setCommented(boolean commented) {
        this.commented = commented;
    }
}

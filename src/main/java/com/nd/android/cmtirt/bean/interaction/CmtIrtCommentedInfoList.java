package com.nd.android.cmtirt.bean.interaction;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.cmtirt.bean.base.CmtIrtBaseType;
import java.util.List;

/**
 * 对象评论状态列表.
 */
public class CmtIrtCommentedInfoList extends CmtIrtBaseType {
    @JsonProperty("object_infos")
    private List<CmtIrtCommentedInfo> objectInfos;

    public List<CmtIrtCommentedInfo> getObjectInfos() {
        return objectInfos;
    }

    public void setObjectInfos(List<CmtIrtCommentedInfo> objectInfos) {
        this.objectInfos = objectInfos;
    }
}

package com.nd.android.cmtirt.dao.counter.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.cmtirt.bean.base.CmtIrtBaseType;
import java.util.List;

/**
 * 对象id列表, the body of the requests about several objects.
 */
public class CmtIrtObjectIds extends CmtIrtBaseType {
    @JsonProperty("object_ids")
    private List<String> objectIds;

    public List<String> getObjectIds() {
        return objectIds;
    }

    public void setObjectIds(List<String> objectIds) {
        this.objectIds = objectIds;
    }
}

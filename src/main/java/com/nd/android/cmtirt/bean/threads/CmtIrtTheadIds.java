package com.nd.android.cmtirt.bean.threads;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.cmtirt.bean.base.CmtIrtBaseType;
import java.util.List;

/**
 * 贴id列表, the body of a request for several threads.
 */
public class CmtIrtTheadIds extends CmtIrtBaseType {
    @JsonProperty("object_ids")
    private List<String> objectIds;

    public List<String> getObjectIds() {
        return objectIds;
    }

    public void setObjectIds(List<String> objectIds) {
        this.objectIds = objectIds;
    }
}

package com.nd.android.weibo.dao.microblog.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;
import java.util.List;

/**
 * 微博id列表, the body of a request for several microblogs.
 */
public class MicroblogInfoIds extends MicroblogBaseType {
    @JsonProperty("object_ids")
    private List<String> objectIds;

    public List<String> getObjectIds() {
        return objectIds;
    }

    public void setObjectIds(List<String> objectIds) {
        this.objectIds = objectIds;
    }
}

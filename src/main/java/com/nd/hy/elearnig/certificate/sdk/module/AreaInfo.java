package com.nd.hy.elearnig.certificate.sdk.module;

import java.io.Serializable;

/**
 * A province, city or district.
 */
public class AreaInfo implements Serializable {

    private String id;

    private String areaName;

    private String parentId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}

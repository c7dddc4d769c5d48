package com.nd.hy.elearnig.certificate.sdk.module;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A row of the area table (provinces, cities and districts), keyed by an auto-increment did.
 */
public class DBAreaInfo extends BaseModel {

    long did;

    String areaName;

    String areaId;

    String parentId;

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}

package com.nd.cloud.org.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A size class of companies (by staff).
 */
public class CompanyScale {

    private int ScaId;

    private String SName;

    @JSONField(name = "ScaId")
    public int getScaId() {
        return ScaId;
    }

    @JSONField(name = "ScaId")
    public void setScaId(int value) {
        ScaId = value;
    }

    @JSONField(name = "SName")
    public String getSName() {
        return SName;
    }

    @JSONField(name = "SName")
    public void setSName(String value) {
        SName = value;
    }

}

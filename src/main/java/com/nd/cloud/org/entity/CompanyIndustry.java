package com.nd.cloud.org.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * An industry of the company registry: a major one (Fid 0) or one under the major Fid.
 */
public class CompanyIndustry implements Serializable {

    private int IndId;

    private int Fid;

    private String SName;

    @JSONField(name = "IndId")
    public int getIndId() {
        return IndId;
    }

    @JSONField(name = "IndId")
    public void setIndId(int value) {
        IndId = value;
    }

    @JSONField(name = "Fid")
    public int getFid() {
        return Fid;
    }

    @JSONField(name = "Fid")
    public void setFid(int value) {
        Fid = value;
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

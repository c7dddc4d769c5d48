package com.nd.cloud.org.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A company of the organisation api.
 */
public class OrgCompany implements Serializable {

    private long ComId;

    private String SComName;

    private int IndId;

    private int ScaId;

    private long LCompanyOrgId;

    @JSONField(name = "ComId")
    public long getComId() {
        return ComId;
    }

    @JSONField(name = "ComId")
    public void setComId(long value) {
        ComId = value;
    }

    @JSONField(name = "SComName")
    public String getSComName() {
        return SComName;
    }

    @JSONField(name = "SComName")
    public void setSComName(String value) {
        SComName = value;
    }

    @JSONField(name = "IndId")
    public int getIndId() {
        return IndId;
    }

    @JSONField(name = "IndId")
    public void setIndId(int value) {
        IndId = value;
    }

    @JSONField(name = "ScaId")
    public int getScaId() {
        return ScaId;
    }

    @JSONField(name = "ScaId")
    public void setScaId(int value) {
        ScaId = value;
    }

    @JSONField(name = "LCompanyOrgId")
    public long getLCompanyOrgId() {
        return LCompanyOrgId;
    }

    @JSONField(name = "LCompanyOrgId")
    public void setLCompanyOrgId(long value) {
        LCompanyOrgId = value;
    }

}

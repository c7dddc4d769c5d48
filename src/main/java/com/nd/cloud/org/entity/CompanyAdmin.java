package com.nd.cloud.org.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * An administrator of a company.
 */
public class CompanyAdmin {

    private long PersonId;

    private String SPersonName;

    private long LUcPeocode;

    @JSONField(name = "PersonId")
    public long getPersonId() {
        return PersonId;
    }

    @JSONField(name = "PersonId")
    public void setPersonId(long value) {
        PersonId = value;
    }

    @JSONField(name = "SPersonName")
    public String getSPersonName() {
        return SPersonName;
    }

    @JSONField(name = "SPersonName")
    public void setSPersonName(String value) {
        SPersonName = value;
    }

    @JSONField(name = "LUcPeocode")
    public long getLUcPeocode() {
        return LUcPeocode;
    }

    @JSONField(name = "LUcPeocode")
    public void setLUcPeocode(long value) {
        LUcPeocode = value;
    }

}

package com.nd.cloud.org.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * An invitation of a mobile number to join a company.
 */
public class CompanyInvite {

    private long ComId;

    private String SComName;

    private String SInviter;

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

    @JSONField(name = "SInviter")
    public String getSInviter() {
        return SInviter;
    }

    @JSONField(name = "SInviter")
    public void setSInviter(String value) {
        SInviter = value;
    }

}

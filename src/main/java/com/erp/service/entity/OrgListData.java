package com.erp.service.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The answer of the user api's GetMyOrgListV2: the user's organisations and default person info,
 * and the UC uid the request was made for (kept here, not sent by the server).
 */
public class OrgListData {
    private String Code;
    private String Message;
    private OrgData orgData;
    private String ucLocalUid;

    @JSONField(name = "Code")
    public String getCode() {
        return Code;
    }

    @JSONField(name = "Code")
    public void setCode(String code) {
        Code = code;
    }

    @JSONField(name = "Message")
    public String getMessage() {
        return Message;
    }

    @JSONField(name = "Message")
    public void setMessage(String message) {
        Message = message;
    }

    @JSONField(name = "Data")
    public OrgData getOrgData() {
        return orgData;
    }

    @JSONField(name = "Data")
    public void setOrgData(OrgData orgData) {
        this.orgData = orgData;
    }

    @JSONField(serialize = false, deserialize = false)
    public String getUcLocalUid() {
        return ucLocalUid;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setUcLocalUid(String ucLocalUid) {
        this.ucLocalUid = ucLocalUid;
    }
}

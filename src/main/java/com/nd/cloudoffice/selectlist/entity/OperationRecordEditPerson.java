/*
 * Holds the id and name of one edited person for fastjson. The JSON keys are the same as the Java
 * field names, "pesonId" and "sPesonName", and OperationRecordItem keeps a list of these.
 */
package com.nd.cloudoffice.selectlist.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class OperationRecordEditPerson {
    private String pesonId;
    private String  sPesonName;

    @JSONField(name = "pesonId")
    public String getPesonId() {
        return pesonId;
    }

    @JSONField(name = "pesonId")
    public void setPesonId(String pesonId) {
        this.pesonId = pesonId;
    }

    @JSONField(name = "sPesonName")
    public String getsPesonName() {
        return sPesonName;
    }

    @JSONField(name = "sPesonName")
    public void setsPesonName(String sPesonName) {
        this.sPesonName = sPesonName;
    }
}

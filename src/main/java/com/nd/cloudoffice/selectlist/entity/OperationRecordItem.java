/*
 * Models one entry of an operation log for fastjson. Each getter and setter pair carries a
 * JSONField name, so the JSON keys (logId, personId, personName, id, addTime, content, editPerson,
 * editContent) differ from the Java field names. The entry nests a list of
 * OperationRecordEditPerson and one OperationRecordEditBusiness. A list of these items arrives as
 * the data of a SelectOperationRecord response.
 */
package com.nd.cloudoffice.selectlist.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class OperationRecordItem {

    private String trendId;
    private String pesonId;
    private String sPesonName;//操作人
    private String bussId;//操作业务对象的id
    /**
     * The time is kept as the raw string from JSON and is never parsed here.
     */
    private String dAddTime;//操作时间
    private String sContent;//操作内容
    /**
     * Edited people, read and written under the JSON key "editPerson".
     */
    private List<OperationRecordEditPerson> jEditPeson;
    /**
     * Business object the operation touched, read and written under the JSON key "editContent".
     */
    private OperationRecordEditBusiness jEditBussiness;

    /**
     * The annotation name on both accessors decides the JSON key, so trendId travels as "logId" in
     * both directions.
     */
    @JSONField(name = "logId")
    public String getTrendId() {
        return trendId;
    }

    @JSONField(name = "logId")
    public void setTrendId(String trendId) {
        this.trendId = trendId;
    }

    @JSONField(name = "personId")
    public String getPesonId() {
        return pesonId;
    }

    @JSONField(name = "personId")
    public void setPesonId(String pesonId) {
        this.pesonId = pesonId;
    }

    @JSONField(name = "personName")
    public String getsPesonName() {
        return sPesonName;
    }

    @JSONField(name = "personName")
    public void setsPesonName(String sPesonName) {
        this.sPesonName = sPesonName;
    }

    /**
     * Both this item and OperationRecordEditBusiness use the key "id", and each is read at its own
     * level of nesting.
     */
    @JSONField(name = "id")
    public String getBussId() {
        return bussId;
    }

    @JSONField(name = "id")
    public void setBussId(String bussId) {
        this.bussId = bussId;
    }

    @JSONField(name = "addTime")
    public String getdAddTime() {
        return dAddTime;
    }

    @JSONField(name = "addTime")
    public void setdAddTime(String dAddTime) {
        this.dAddTime = dAddTime;
    }

    @JSONField(name = "content")
    public String getsContent() {
        return sContent;
    }

    @JSONField(name = "content")
    public void setsContent(String sContent) {
        this.sContent = sContent;
    }


    @JSONField(name = "editPerson")
    public List<OperationRecordEditPerson> getjEditPeson() {
        return jEditPeson;
    }
    
    @JSONField(name = "editPerson")
    public void setjEditPeson(List<OperationRecordEditPerson> jEditPeson) {
        this.jEditPeson = jEditPeson;
    }

    @JSONField(name = "editContent")
    public OperationRecordEditBusiness getjEditBussiness() {
        return jEditBussiness;
    }

    @JSONField(name = "editContent")
    public void setjEditBussiness(OperationRecordEditBusiness jEditBussiness) {
        this.jEditBussiness = jEditBussiness;
    }
}

/*
 * Pairs a business object's id and name and maps them to the JSON keys "id" and "name" through
 * fastjson annotations on each getter and setter. An OperationRecordItem holds one of these as its
 * edit content.
 */
package com.nd.cloudoffice.selectlist.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class OperationRecordEditBusiness {
    private String BussinessName;
    private String bussId;

    @JSONField(name = "id")
    public String getBussId() {
        return bussId;
    }

    @JSONField(name = "id")
    public void setBussId(String bussId) {
        this.bussId = bussId;
    }

    @JSONField(name = "name")
    public String getBussinessName() {
        return BussinessName;
    }

    @JSONField(name = "name")
    public void setBussinessName(String bussinessName) {
        BussinessName = bussinessName;
    }
}

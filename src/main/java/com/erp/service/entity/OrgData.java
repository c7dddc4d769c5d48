/*
 * Groups a PersonInfo read from the JSON key defaultUser, a list of OrgItem read from userOrgItems
 * and an mNo string. The key names differ from the accessor names, so the annotations are what
 * bind them.
 */
package com.erp.service.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class OrgData {
    private PersonInfo personInfo;
    private ArrayList<OrgItem> Data;
    private String mNo;

    @JSONField(name = "defaultUser")
    public PersonInfo getPersonInfo() {
        return personInfo;
    }

    @JSONField(name = "defaultUser")
    public void setPersonInfo(PersonInfo personInfo) {
        this.personInfo = personInfo;
    }

    @JSONField(name = "userOrgItems")
    public ArrayList<OrgItem> getData() {
        return Data;
    }

    @JSONField(name = "userOrgItems")
    public void setData(ArrayList<OrgItem> data) {
        Data = data;
    }

    @JSONField(name = "mNo")
    public String getMNo() {
        return mNo;
    }

    @JSONField(name = "mNo")
    public void setMNo(String MNo) {
        this.mNo = MNo;
    }
}

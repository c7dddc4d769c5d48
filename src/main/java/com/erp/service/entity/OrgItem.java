/*
 * Describes one organization entry of the list held by OrgData: ids and names as strings, a
 * default flag, a status code, a ucuid, a picture URL and a nested PersonInfo under userRule. Each
 * accessor pair names its JSON key explicitly, equal to the field name.
 */
package com.erp.service.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class OrgItem {
    /**
     * The company id is a string here, although FileEntity holds comId as an int.
     */
    private String comId;
    private String orgId;
    private String orgName;
    private String orgAlisName;
    private boolean isDefault;
    private int status;
    /**
     * A boxed Long stays null when the JSON omits ucuid, unlike status, which falls back to 0.
     */
    private Long ucuid;
    private String picUrl;
    private PersonInfo userRule;

    @JSONField(name = "picUrl")
    public String getPicUrl() {
        return picUrl;
    }

    @JSONField(name = "picUrl")
    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    @JSONField(name = "comId")
    public String getComId() {
        return comId;
    }

    @JSONField(name = "comId")
    public void setComId(String comId) {
        this.comId = comId;
    }

    @JSONField(name = "orgId")
    public String getOrgId() {
        return orgId;
    }

    @JSONField(name = "orgId")
    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    @JSONField(name = "orgName")
    public String getOrgName() {
        return orgName;
    }

    @JSONField(name = "orgName")
    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    @JSONField(name = "orgAlisName")
    public String getOrgAlisName() {
        return orgAlisName;
    }

    @JSONField(name = "orgAlisName")
    public void setOrgAlisName(String orgAlisName) {
        this.orgAlisName = orgAlisName;
    }

    /**
     * From isDefault and setDefault, bean naming would derive the property default; the explicit
     * name keeps the JSON key isDefault.
     */
    @JSONField(name = "isDefault")
    public boolean isDefault() {
        return isDefault;
    }

    @JSONField(name = "isDefault")
    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    @JSONField(name = "status")
    public int getStatus() {
        return status;
    }

    @JSONField(name = "status")
    public void setStatus(int status) {
        this.status = status;
    }

    @JSONField(name = "ucuid")
    public Long getUcuid() {
        return ucuid;
    }

    @JSONField(name = "ucuid")
    public void setUcuid(Long ucuid) {
        this.ucuid = ucuid;
    }

    @JSONField(name = "userRule")
    public PersonInfo getUserRule() {
        return userRule;
    }

    @JSONField(name = "userRule")
    public void setUserRule(PersonInfo userRule) {
        this.userRule = userRule;
    }
}

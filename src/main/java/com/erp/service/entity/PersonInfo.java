/*
 * Carries one person's identity as JSON. It holds codes and ids for person, company and
 * department, their names, an admin flag, department rules, a passport code and three Uc-prefixed
 * ids. OrgData and OrgItem nest it. It implements Serializable, so instances can also go through
 * Java serialization. All accessor pairs but one bind explicitly to capitalized keys equal to the
 * field names.
 */
package com.erp.service.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class PersonInfo implements Serializable{
    /**
     * OrgData also has an mNo value, but there it is bound to the lowercase key mNo.
     */
    private String MNo;
    private String PersonId;
    private String ComId;
    private String DeptId;
    private String PersonCode;
    private String PersonName;
    private String ComName;
    private String DeptName;
    /**
     * A primitive boolean, so a missing IsAdmin key leaves it false.
     */
    private boolean IsAdmin;
    /**
     * Department rules travel as one string; this class does not split or interpret it.
     */
    private String DeptRules;
    private String LPassportCode;
    private String UcUid;
    private String UcLocalUid;
    private String UcOid;

    @JSONField(name = "PersonCode")
    public String getPersonCode() {
        return PersonCode;
    }

    @JSONField(name = "PersonCode")
    public void setPersonCode(String personCode) {
        PersonCode = personCode;
    }

    @JSONField(name = "MNo")
    public String getMNo() {
        return MNo;
    }

    @JSONField(name = "MNo")
    public void setMNo(String MNo) {
        this.MNo = MNo;
    }

    public String getUcLocalUid() {
        return this.UcLocalUid;
    }

    public void setUcLocalUid(String ucLocalUid) {
        this.UcLocalUid = ucLocalUid;
    }

    @JSONField(name = "UcUid")
    public String getUcUid() {
        return UcUid;
    }

    @JSONField(name = "UcUid")
    public void setUcUid(String ucUid) {
        UcUid = ucUid;
    }

    @JSONField(name = "UcOid")
    public String getUcOid() {
        return UcOid;
    }

    @JSONField(name = "UcOid")
    public void setUcOid(String ucOid) {
        UcOid = ucOid;
    }

    @JSONField(name = "PersonId")
    public String getPersonId() {
        return PersonId;
    }

    @JSONField(name = "PersonId")
    public void setPersonId(String personId) {
        PersonId = personId;
    }

    @JSONField(name = "ComId")
    public String getComId() {
        return ComId;
    }

    @JSONField(name = "ComId")
    public void setComId(String comId) {
        ComId = comId;
    }

    @JSONField(name = "DeptId")
    public String getDeptId() {
        return DeptId;
    }

    @JSONField(name = "DeptId")
    public void setDeptId(String deptId) {
        DeptId = deptId;
    }

    @JSONField(name = "PersonName")
    public String getPersonName() {
        return PersonName;
    }

    @JSONField(name = "PersonName")
    public void setPersonName(String personName) {
        PersonName = personName;
    }

    @JSONField(name = "ComName")
    public String getComName() {
        return ComName;
    }

    @JSONField(name = "ComName")
    public void setComName(String comName) {
        ComName = comName;
    }

    @JSONField(name = "DeptName")
    public String getDeptName() {
        return DeptName;
    }

    @JSONField(name = "DeptName")
    public void setDeptName(String deptName) {
        DeptName = deptName;
    }

    /**
     * isAdmin and setAdmin would otherwise yield the property admin; the annotation keeps the key
     * IsAdmin.
     */
    @JSONField(name = "IsAdmin")
    public boolean isAdmin() {
        return IsAdmin;
    }

    @JSONField(name = "IsAdmin")
    public void setAdmin(boolean admin) {
        IsAdmin = admin;
    }

    @JSONField(name = "DeptRules")
    public String getDeptRules() {
        return DeptRules;
    }

    @JSONField(name = "DeptRules")
    public void setDeptRules(String deptRules) {
        DeptRules = deptRules;
    }

    @JSONField(name = "LPassportCode")
    public String getLPassportCode() {
        return LPassportCode;
    }

    @JSONField(name = "LPassportCode")
    public void setLPassportCode(String LPassportCode) {
        this.LPassportCode = LPassportCode;
    }
}

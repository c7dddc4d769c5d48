/*
 * Groups one person's identifying strings with three lists, workInfo, eduInfo and jxkhData, of
 * WorkItem, EduItem and JxkhYearData entries. Access is through plain getters and setters without
 * JSON annotations, and the constructor assigns nothing, so every field is null until a setter
 * runs.
 */
package com.erp.android.employee.entity;

import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class PersonBean {
    private String personCode;
    private String personName;
    private String departmentName;
    private String gwName;
    private String gwGradeName;
    private String rsDate;
    private String birthday;
    /**
     * The three list fields start as null, not empty, so code looping over getWorkInfo, getEduInfo
     * or getJxkhData must check for null first.
     */
    private List<WorkItem> workInfo;
    private List<EduItem> eduInfo;
    private List<JxkhYearData> jxkhData;

    public PersonBean() {
        super();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getPersonCode() {
        return personCode;
    }

    public void setPersonCode(String personCode) {
        this.personCode = personCode;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getGwName() {
        return gwName;
    }

    public void setGwName(String gwName) {
        this.gwName = gwName;
    }

    public String getGwGradeName() {
        return gwGradeName;
    }

    public void setGwGradeName(String gwGradeName) {
        this.gwGradeName = gwGradeName;
    }

    public String getRsDate() {
        return rsDate;
    }

    public void setRsDate(String rsDate) {
        this.rsDate = rsDate;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public List<WorkItem> getWorkInfo() {
        return workInfo;
    }

    /**
     * The setter keeps the caller's list reference without copying, and the getter returns that
     * same reference. Later changes to the list by either side show through this bean, and the
     * same holds for eduInfo and jxkhData.
     */
    public void setWorkInfo(List<WorkItem> workInfo) {
        this.workInfo = workInfo;
    }

    public List<EduItem> getEduInfo() {
        return eduInfo;
    }

    public void setEduInfo(List<EduItem> eduInfo) {
        this.eduInfo = eduInfo;
    }

    public List<JxkhYearData> getJxkhData() {
        return jxkhData;
    }

    public void setJxkhData(List<JxkhYearData> jxkhData) {
        this.jxkhData = jxkhData;
    }

}

/*
 * Carries one record of five text fields, bound by fastjson to JSON keys of the same names through
 * annotated getter and setter pairs.
 */
package com.erp.android.employee.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class YdItem {
    /**
     * Every field starts as an empty string, so a key missing from the JSON reads back as ""
     * rather than null; a setter called with null still stores null.
     */
    private String yddate = "";

    private String ydtype = "";

    private String gwGradeName = "";

    private String departmentName = "";

    private String gwName = "";

    /**
     * Getter and setter carry the same JSONField name so parsing and serializing use one key;
     * changing only one of them would split the field across two keys.
     */
    @JSONField(name = "yddate")
    public String getYddate() {
        return yddate;
    }

    @JSONField(name = "yddate")
    public void setYddate(String yddate) {
        this.yddate = yddate;
    }

    @JSONField(name = "ydtype")
    public String getYdtype() {
        return ydtype;
    }

    @JSONField(name = "ydtype")
    public void setYdtype(String ydtype) {
        this.ydtype = ydtype;
    }

    @JSONField(name = "gwGradeName")
    public String getGwGradeName() {
        return gwGradeName;
    }

    @JSONField(name = "gwGradeName")
    public void setGwGradeName(String gwGradeName) {
        this.gwGradeName = gwGradeName;
    }

    @JSONField(name = "departmentName")
    public String getDepartmentName() {
        return departmentName;
    }

    @JSONField(name = "departmentName")
    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    @JSONField(name = "gwName")
    public String getGwName() {
        return gwName;
    }

    @JSONField(name = "gwName")
    public void setGwName(String gwName) {
        this.gwName = gwName;
    }
}

package com.erp.android.employee.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The sport summary's answer: a code (1 when the page holds data) and the summary.
 */
public class SportDataResponse {
    private int code;
    private SportData sportData;

    @JSONField(name = "Code")
    public int getCode() {
        return code;
    }

    @JSONField(name = "Code")
    public void setCode(int code) {
        this.code = code;
    }

    @JSONField(name = "Data")
    public SportData getSportData() {
        return sportData;
    }

    @JSONField(name = "Data")
    public void setSportData(SportData sportData) {
        this.sportData = sportData;
    }
}

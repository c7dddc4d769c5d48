package com.erp.android.employee.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The answer of a sport item's ranks.
 */
public class SportDetailResponse {
    private SportDetailData sportDetailData;

    @JSONField(name = "Data")
    public SportDetailData getSportDetailData() {
        return sportDetailData;
    }

    @JSONField(name = "Data")
    public void setSportDetailData(SportDetailData sportDetailData) {
        this.sportDetailData = sportDetailData;
    }
}

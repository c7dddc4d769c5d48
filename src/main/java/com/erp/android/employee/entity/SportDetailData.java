/*
 * Fastjson target that pairs a MyInfo object under key "MyInfo" with a paged
 * SportPersonsPerformance object under key "Items".
 */
package com.erp.android.employee.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

public class SportDetailData {

    private MyInfo myInfo;
    private SportPersonsPerformance sportPersonsPerformance;

    public SportDetailData() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "MyInfo")
    public MyInfo getMyInfo() {
        return myInfo;
    }
    @JSONField(name = "MyInfo")
    public void setMyInfo(MyInfo myInfo) {
        this.myInfo = myInfo;
    }
    /**
     * The key is "Items" even though the property is named sportPersonsPerformance. Its rows then
     * arrive under "Rows" inside that object.
     */
    @JSONField(name = "Items")
    public SportPersonsPerformance getSportPersonsPerformance() {
        return sportPersonsPerformance;
    }
    @JSONField(name = "Items")
    public void setSportPersonsPerformance(SportPersonsPerformance sportPersonsPerformance) {
        this.sportPersonsPerformance = sportPersonsPerformance;
    }
}

/*
 * Fastjson target for a summary with three int counts under keys "Attend", "Wins" and "Record",
 * plus a nested paged list under key "Items".
 */
package com.erp.android.employee.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

public class SportData {

    private int Attend;
    private int Wins;
    private int Record;
    /**
     * Bound to JSON key "Items", whose value is itself an object with its own "Items" array, so
     * the rows sit two levels deep: data.getSportItems().getSportItems().
     */
    private SportItems sportItems;

    public SportData() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "Attend")
    public int getAttend() {
        return Attend;
    }

    @JSONField(name = "Attend")
    public void setAttend(int attend) {
        Attend = attend;
    }

    @JSONField(name = "Wins")
    public int getWins() {
        return Wins;
    }

    @JSONField(name = "Wins")
    public void setWins(int wins) {
        Wins = wins;
    }

    @JSONField(name = "Record")
    public int getRecord() {
        return Record;
    }

    @JSONField(name = "Record")
    public void setRecord(int record) {
        Record = record;
    }

    @JSONField(name = "Items")
    public SportItems getSportItems() {
        return sportItems;
    }

    @JSONField(name = "Items")
    public void setSportItems(SportItems sportItems) {
        this.sportItems = sportItems;
    }
}

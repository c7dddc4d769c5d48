/*
 * One row of a paged list, read by fastjson from keys "SPCode", "SPName", "SValue", "LRank",
 * "NewRecord" and "DDate". Rows are held in the "Rows" array of SportPersonsPerformance.
 */
package com.erp.android.employee.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

public class SportPersonItem {

    private String SPCode;

    private String SPName;

    private String SValue;

    private int LRank;

    /**
     * An int here, while SportItem maps the same "NewRecord" key to an object, so the two classes
     * are not interchangeable for the same payload. When the key is absent it reads as 0.
     */
    private int NewRecord;

    private String DDate;

    public SportPersonItem() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * DDate is plain text with no parsing here. It stays null, not "", when missing, because the
     * field has no default.
     */
    @JSONField(name = "DDate")
    public String getDDate() {
        return DDate;
    }

    @JSONField(name = "DDate")
    public void setDDate(String DDate) {
        this.DDate = DDate;
    }

    @JSONField(name = "SPCode")
    public String getSPCode() {
        return SPCode;
    }

    @JSONField(name = "SPCode")
    public void setSPCode(String SPCode) {
        this.SPCode = SPCode;
    }

    @JSONField(name = "SPName")
    public String getSPName() {
        return SPName;
    }

    @JSONField(name = "SPName")
    public void setSPName(String SPName) {
        this.SPName = SPName;
    }

    @JSONField(name = "SValue")
    public String getSValue() {
        return SValue;
    }

    @JSONField(name = "SValue")
    public void setSValue(String SValue) {
        this.SValue = SValue;
    }
    @JSONField(name = "LRank")
    public int getLRank() {
        return LRank;
    }
    @JSONField(name = "LRank")
    public void setLRank(int LRank) {
        this.LRank = LRank;
    }

    @JSONField(name = "NewRecord")
    public int getNewRecord() {
        return NewRecord;
    }

    @JSONField(name = "NewRecord")
    public void setNewRecord(int newRecord) {
        NewRecord = newRecord;
    }
}

/*
 * Describes one entry of a paged list, which fastjson reads from an object whose keys start with
 * capitals. It has two ints (AutoCode, LRank), six Strings and a nested NewRecord object. Entries
 * are held in the "Items" array of SportItems.
 */
package com.erp.android.employee.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

public class SportItem {

    /**
     * Int fields default to 0 when their key is missing, so an LRank of 0 cannot be told apart
     * from an absent rank.
     */
    private int AutoCode;

    private String SYear;

    private String SPCode;

    private String SPName;

    private String SPFName;

    private String DDate;

    private int LRank;

    /**
     * SValue is kept as text, so sorting entries by value requires the caller to parse it. LRank
     * is the only numeric ranking field here.
     */
    private String SValue;

    /**
     * Unlike SportPersonItem, where "NewRecord" is an int, here the same key maps to a NewRecord
     * object, which stays null when the key is absent.
     */
    private NewRecord newRecord;

    public SportItem() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "AutoCode")
    public int getAutoCode() {
        return AutoCode;
    }

    @JSONField(name = "AutoCode")
    public void setAutoCode(int autoCode) {
        AutoCode = autoCode;
    }

    @JSONField(name = "SYear")
    public String getSYear() {
        return SYear;
    }

    @JSONField(name = "SYear")
    public void setSYear(String SYear) {
        this.SYear = SYear;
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

    @JSONField(name = "SPFName")
    public String getSPFName() {
        return SPFName;
    }

    @JSONField(name = "SPFName")
    public void setSPFName(String SPFName) {
        this.SPFName = SPFName;
    }

    @JSONField(name = "DDate")
    public String getDDate() {
        return DDate;
    }

    @JSONField(name = "DDate")
    public void setDDate(String DDate) {
        this.DDate = DDate;
    }

    @JSONField(name = "LRank")
    public int getLRank() {
        return LRank;
    }
    @JSONField(name = "LRank")
    public void setLRank(int LRank) {
        this.LRank = LRank;
    }

    @JSONField(name = "SValue")
    public String getSValue() {
        return SValue;
    }
    @JSONField(name = "SValue")
    public void setSValue(String SValue) {
        this.SValue = SValue;
    }

    @JSONField(name = "NewRecord")
    public NewRecord getNewRecord() {
        return newRecord;
    }

    @JSONField(name = "NewRecord")
    public void setNewRecord(NewRecord newRecord) {
        this.newRecord = newRecord;
    }
}

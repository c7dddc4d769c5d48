/*
 * Holds one person's record as fastjson parses it. There are eight String fields bound to flat
 * JSON keys and eight list fields bound to arrays of row objects. Each getter and setter carries
 * the same @JSONField name, so the JSON key stays fixed even if an accessor is renamed. Parsing
 * creates the object with the no-argument constructor and then calls the setters for the keys
 * present, while serialization reads through the getters. No accessor depends on another, so they
 * may be called in any order.
 */
package com.erp.android.employee.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

public class PersonInfo {
    /**
     * Each String field starts as an empty string, so a key missing from the JSON reads back as ""
     * rather than null. A setter called with null still replaces the default with null.
     */
    private String personCode = "";

    private String personName = "";

    private String departmentName = "";

    private String gwName = "";

    private String rsDate = "";

    private String jfData = "";

    private String gwGradeName = "";

    private String gameStarData = "";

    /**
     * List fields have no initializer, so they stay null when the JSON lacks the key and callers
     * must check for null before iterating. An empty JSON array gives an empty list instead.
     */
    private ArrayList<JxkhYearData> jxkhData;


    private ArrayList<YdItem> ydInfo;


    private ArrayList<WorkItem> workInfo;

    private ArrayList<EduItem> eduInfo;

    private ArrayList<JcItem> jcInfo;


    private ArrayList<KqItem> kqInfo;


    private ArrayList<ItemItem> itemInfo;


    private ArrayList<ModalItem> modalInfo;

    /**
     * Fastjson needs this no-argument constructor to create the object before it calls the
     * setters. Boolean.FALSE unboxes to false, so the print never runs, and the statement only
     * gives the class a compile-time reference to Hack.
     */
    public PersonInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "personCode")
    public String getPersonCode() {
        return personCode;
    }

    @JSONField(name = "personCode")
    public void setPersonCode(String personCode) {
        this.personCode = personCode;
    }
    @JSONField(name = "personName")
    public String getPersonName() {
        return personName;
    }
    @JSONField(name = "personName")
    public void setPersonName(String personName) {
        this.personName = personName;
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
    @JSONField(name = "rsDate")
    public String getRsDate() {
        return rsDate;
    }
    @JSONField(name = "rsDate")
    public void setRsDate(String rsDate) {
        this.rsDate = rsDate;
    }
    @JSONField(name = "jfData")
    public String getJfData() {
        return jfData;
    }
    @JSONField(name = "jfData")
    public void setJfData(String jfData) {
        this.jfData = jfData;
    }
    @JSONField(name = "gwGradeName")
    public String getGwGradeName() {
        return gwGradeName;
    }
    @JSONField(name = "gwGradeName")
    public void setGwGradeName(String gwGradeName) {
        this.gwGradeName = gwGradeName;
    }
    @JSONField(name = "gameStarData")
    public String getGameStarData() {
        return gameStarData;
    }
    @JSONField(name = "gameStarData")
    public void setGameStarData(String gameStarData) {
        this.gameStarData = gameStarData;
    }
    /**
     * Returns the stored list itself, not a copy, so changes a caller makes show up in this object
     * and in any later serialization.
     */
    @JSONField(name = "jxkhData")
    public ArrayList<JxkhYearData> getJxkhData() {
        return jxkhData;
    }
    /**
     * Stores the caller's list reference as is, so later changes to that list also change this
     * object.
     */
    @JSONField(name = "jxkhData")
    public void setJxkhData(ArrayList<JxkhYearData> jxkhData) {
        this.jxkhData = jxkhData;
    }
    @JSONField(name = "ydInfo")
    public ArrayList<YdItem> getYdInfo() {
        return ydInfo;
    }
    @JSONField(name = "ydInfo")
    public void setYdInfo(ArrayList<YdItem> ydInfo) {
        this.ydInfo = ydInfo;
    }
    @JSONField(name = "workInfo")
    public ArrayList<WorkItem> getWorkInfo() {
        return workInfo;
    }
    @JSONField(name = "workInfo")
    public void setWorkInfo(ArrayList<WorkItem> workInfo) {
        this.workInfo = workInfo;
    }
    @JSONField(name = "eduInfo")
    public ArrayList<EduItem> getEduInfo() {
        return eduInfo;
    }
    @JSONField(name = "eduInfo")
    public void setEduInfo(ArrayList<EduItem> eduInfo) {
        this.eduInfo = eduInfo;
    }
    @JSONField(name = "jcInfo")
    public ArrayList<JcItem> getJcInfo() {
        return jcInfo;
    }
    @JSONField(name = "jcInfo")
    public void setJcInfo(ArrayList<JcItem> jcInfo) {
        this.jcInfo = jcInfo;
    }
    @JSONField(name = "kqInfo")
    public ArrayList<KqItem> getKqInfo() {
        return kqInfo;
    }
    @JSONField(name = "kqInfo")
    public void setKqInfo(ArrayList<KqItem> kqInfo) {
        this.kqInfo = kqInfo;
    }
    @JSONField(name = "itemInfo")
    public ArrayList<ItemItem> getItemInfo() {
        return itemInfo;
    }
    @JSONField(name = "itemInfo")
    public void setItemInfo(ArrayList<ItemItem> itemInfo) {
        this.itemInfo = itemInfo;
    }
    @JSONField(name = "modalInfo")
    public ArrayList<ModalItem> getModalInfo() {
        return modalInfo;
    }
    @JSONField(name = "modalInfo")
    public void setModalInfo(ArrayList<ModalItem> modalInfo) {
        this.modalInfo = modalInfo;
    }
}

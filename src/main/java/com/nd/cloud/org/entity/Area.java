package com.nd.cloud.org.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A place of the area tree (province, city level 2, district): its id, name, the initials of its
 * name, its level and the place it belongs to.
 */
public class Area implements Serializable {

    private long ID;

    private String sName;

    private String sShouPin;

    private int lLevel;

    private long lFid;

    @JSONField(name = "ID")
    public long getID() {
        return ID;
    }

    @JSONField(name = "ID")
    public void setID(long value) {
        ID = value;
    }

    @JSONField(name = "sName")
    public String getsName() {
        return sName;
    }

    @JSONField(name = "sName")
    public void setsName(String value) {
        sName = value;
    }

    @JSONField(name = "sShouPin")
    public String getsShouPin() {
        return sShouPin;
    }

    @JSONField(name = "sShouPin")
    public void setsShouPin(String value) {
        sShouPin = value;
    }

    @JSONField(name = "lLevel")
    public int getlLevel() {
        return lLevel;
    }

    @JSONField(name = "lLevel")
    public void setlLevel(int value) {
        lLevel = value;
    }

    @JSONField(name = "lFid")
    public long getlFid() {
        return lFid;
    }

    @JSONField(name = "lFid")
    public void setlFid(long value) {
        lFid = value;
    }

    /** The same place: the same id. */
    @Override
    public boolean equals(Object o) {
        return o instanceof Area && ((Area) o).ID == ID;
    }

    @Override
    public int hashCode() {
        return (int) (ID ^ (ID >>> 32));
    }
}

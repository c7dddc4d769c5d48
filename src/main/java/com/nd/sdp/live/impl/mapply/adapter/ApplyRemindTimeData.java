/*
 * Holds one reminder-time choice: its position id, a display title and subtitle, a type string
 * taken from RemindTimeType, and a value in minutes. Only the subtitle and value can change after
 * construction. Both text getters return "" instead of null or empty.
 */
package com.nd.sdp.live.impl.mapply.adapter;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class ApplyRemindTimeData implements Serializable{
    private int id;
    private String title;
    private String subTitle;
    private int value;
    private String type;
    /**
     * Other code compares type strings against getValue with equals, so each constant's string
     * must stay distinct.
     */
    public enum RemindTimeType {
        NORMAL("NORMAL"), CUSTOM("CUSTOM"),NONE("NONE");
        private String type;
        RemindTimeType(String type) {
            this.type = type;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
        public String getValue() {
            return type;
        }
    }
    
    /**
     * The argument order puts type before value, which differs from the order of the fields.
     */
    public ApplyRemindTimeData(int id, String title,String subTitle,String type, int value) {
        this.id = id;
        this.title = title;
        this.subTitle = subTitle;
        this.value = value;
        this.type = type;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getId() {
        return id;
    }
    
    public int getValue() {
        return value;
    }
    
    public String getTitle() {
        // Null and empty both come back as "", so callers can set the text without a null check.
        return TextUtils.isEmpty(title) ? "" : title;
    }

    public String getSubTitle() {
        return TextUtils.isEmpty(subTitle) ? "" : subTitle;
    }
    
    public String getType() {
        return type;
    }


    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
    
    public void setValue(int value) {
        this.value = value;
    }
}

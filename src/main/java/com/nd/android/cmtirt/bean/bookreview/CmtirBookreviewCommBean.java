/*
 * Holds one record of book review statistics: thread and participant counts, a map of counts keyed
 * by string, a date string, a start time and a type. Jackson fills it from JSON using the
 * snake_case key on each field. ORMLite stores the same fields as columns of
 * cmtir_book_review_comm_data, with id as the primary key. The accessors only read and write
 * fields, so no range or null checks happen here.
 */
package com.nd.android.cmtirt.bean.bookreview;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.HashMap;

@DatabaseTable(tableName = "cmtir_book_review_comm_data")
public class CmtirBookreviewCommBean implements Serializable {

    private static final long serialVersionUID = 5607117803420981053L;

    /**
     * The primary key column, so two beans with the same id refer to one row.
     */
    @DatabaseField(id = true)
    @JsonProperty("id")
    private String id;

    @DatabaseField
    @JsonProperty("thread_num")
    private int threadNum;

    @DatabaseField
    @JsonProperty("thread_usr_num")
    private int threadUsrNum;

    /**
     * The whole map is stored as serialized bytes in one column, not as separate rows, so its keys
     * and values must stay serializable. It is null when the JSON has no thread_info.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    @JsonProperty("thread_info")
    private HashMap<String, Integer> threadInfo;

    @DatabaseField
    @JsonProperty("date_info")
    private String dateInfo;

    @DatabaseField
    @JsonProperty("start_time")
    private long startTime;

    @DatabaseField
    @JsonProperty("type")
    private int type;

    /**
     * Jackson and ORMLite build instances through this no-arg constructor. Boolean.FALSE unboxes
     * to false, so the print never runs and every field starts at null or zero.
     */
    public CmtirBookreviewCommBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getThreadNum() {
        return threadNum;
    }

    public void setThreadNum(int threadNum) {
        this.threadNum = threadNum;
    }

    public int getThreadUsrNum() {
        return threadUsrNum;
    }

    public void setThreadUsrNum(int threadUsrNum) {
        this.threadUsrNum = threadUsrNum;
    }

    public HashMap<String, Integer> getThreadInfo() {
        return threadInfo;
    }

    public void setThreadInfo(HashMap<String, Integer> threadInfo) {
        this.threadInfo = threadInfo;
    }

    public String getDateInfo() {
        return dateInfo;
    }

    public void setDateInfo(String dateInfo) {
        this.dateInfo = dateInfo;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

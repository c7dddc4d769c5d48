/*
 * Stores a user's VIP grade as one ORMLite row per user and maps it through Jackson, where only
 * grade appears in JSON. The other fields are local bookkeeping and are skipped by Jackson through
 * @JsonIgnore.
 */
package com.nd.pbl.vipcomponent.command.domain;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "VipComponentVipCacheInfo")
public class VipCacheInfo {
    @JsonProperty("grade")
    @DatabaseField(columnName = "grade")
    private int grade;

    /**
     * Primary key, so saving a second record for the same user replaces the row rather than adding
     * one.
     */
    @JsonIgnore
    @DatabaseField(columnName = "user_id", id = true)
    private String user_id;

    /**
     * Both timestamps are indexed so queries by update or expiry time avoid a full table scan.
     */
    @JsonIgnore
    @DatabaseField(columnName = "update_time", index = true)
    private long update_time;

    @JsonIgnore
    @DatabaseField(columnName = "expire_time", index = true)
    private long expire_time;

    /**
     * The no-argument constructor lets ORMLite and Jackson create instances before filling fields
     * by reflection.
     */
    public VipCacheInfo() {
        super();
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public long getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(long expire_time) {
        this.expire_time = expire_time;
    }
}

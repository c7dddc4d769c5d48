package com.nd.sdp.smartcan.appfactoryjssdk.dao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One value that a page keeps in its local storage: key, value, time to live (ms; -1
 * keeps it for good) and when it was stored (time since boot and wall time).
 */
@DatabaseTable(tableName = "js_local_storage")
public class LocalStorageBean {

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField(index = true)
    private String key;

    @DatabaseField
    private String value;

    @DatabaseField
    private long ttl;

    @DatabaseField
    private long bootTime;

    @DatabaseField
    private long systemTime;

    public int getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public long getTtl() {
        return ttl;
    }

    public void setTtl(long ttl) {
        this.ttl = ttl;
    }

    public long getBootTime() {
        return bootTime;
    }

    public void setBootTime(long bootTime) {
        this.bootTime = bootTime;
    }

    public long getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }
}

package com.nd.android.pagesdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

/**
 * An ad slot of the page service as the server sends it (its items, size, paging interval,
 * whether the user may close it, until when it may be cached), and the row of the local cache that
 * keeps it per user, slot, language and scope, with the user's closing of it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "page_ad_cache")
public class AdSimple {

    @JsonIgnore
    @DatabaseField(generatedId = true)
    private long id;

    @JsonIgnore
    @DatabaseField
    private long uid;

    @JsonIgnore
    @DatabaseField
    private String location;

    @JsonIgnore
    @DatabaseField
    private String locale;

    @JsonIgnore
    @DatabaseField(columnName = "scope_type")
    private String scopeType;

    @JsonIgnore
    @DatabaseField(columnName = "scope_id")
    private String scopeId;

    @JsonProperty("items")
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<AdItem> items = new ArrayList<>();

    @JsonProperty("close_flag")
    @DatabaseField(columnName = "close_flag")
    private int closeFlag;

    @JsonProperty("width")
    @DatabaseField
    private int width;

    @JsonProperty("height")
    @DatabaseField
    private int height;

    @JsonProperty("time_interval")
    @DatabaseField(columnName = "time_interval")
    private int timeInterval;

    @JsonProperty("cached_deadline")
    @DatabaseField(columnName = "cached_deadline")
    private String cachedDeadline;

    @JsonIgnore
    @DatabaseField(columnName = "is_closed")
    private boolean isClosed;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setScope(String scopeType, String scopeId) {
        this.scopeType = scopeType;
        this.scopeId = scopeId;
    }

    public List<AdItem> getItems() {
        return items;
    }

    public int getCloseFlag() {
        return closeFlag;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getTimeInterval() {
        return timeInterval;
    }

    public String getCachedDeadline() {
        return cachedDeadline;
    }

    public boolean isClosed() {
        return isClosed;
    }

    public void setIsClosed(boolean closed) {
        isClosed = closed;
    }

    /** Takes the cached row's keys (user, slot, language, scope) and id. */
    public void keyAs(AdSimple cached) {
        id = cached.id;
        uid = cached.uid;
        location = cached.location;
        locale = cached.locale;
        scopeType = cached.scopeType;
        scopeId = cached.scopeId;
    }
}

package com.nd.module_collections.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 收藏夹：收藏服务上的 catalog_id、名称、来源、层级（0 为顶层）和收藏数；
 * 本地表记下每个收藏夹看到过的收藏数和是否有新收藏（existNew，收藏夹小红点）
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@DatabaseTable(tableName = "catalog")
public class Catalog implements Serializable {
    @DatabaseField(id = true)
    private String catalog_id;
    @DatabaseField
    private String name;
    @DatabaseField
    private String source;
    @DatabaseField
    private int level;
    @DatabaseField
    private long size;
    @JsonIgnore
    @DatabaseField
    private boolean existNew;
    @JsonIgnore
    private boolean select;

    public String getCatalog_id() {
        return catalog_id;
    }

    public void setCatalog_id(String catalogId) {
        this.catalog_id = catalogId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getLevel() {
        return level;
    }

    public long getSize() {
        return size;
    }

    @JsonIgnore
    public boolean isExistNew() {
        return existNew;
    }

    @JsonIgnore
    public void setExistNew(boolean existNew) {
        this.existNew = existNew;
    }

    @JsonIgnore
    public boolean isSelect() {
        return select;
    }

    @JsonIgnore
    public void setSelect(boolean select) {
        this.select = select;
    }
}

package com.nd.smartcan.frame.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.nd.smartcan.datalayer.cache.Api;

/**
 * The description of one data source of the data layer, turned into the layer's define map
 * (keys: type, mode, url, apiId, pageSize, expire, keyField, sortField, lastPageCondition) by
 * JSON conversion.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DataSourceDefine {

    /** "cacheProxy" (a server resource kept in the cache), "search" or "db" */
    private String type = "cacheProxy";
    /** "list" or "detail" */
    private String mode;
    /** the address of the resource, with ${name} places for its parameters */
    private String url;
    private Api apiId;
    private Integer pageSize;
    /** how long a cached answer stays valid, seconds */
    private Long expire;
    private String keyField;
    private String sortField;
    /** what ends the paging of a list: 0 for a short page, else the count the list keeps */
    private Integer lastPageCondition;

    public DataSourceDefine withApi(String url) {
        this.url = url;
        return this;
    }

    public String getApi() {
        return url;
    }

    public DataSourceDefine withApiId(Api api) {
        this.apiId = api;
        return this;
    }

    public void setApiId(Api api) {
        this.apiId = api;
    }

    public Api getApiId() {
        return apiId;
    }

    public DataSourceDefine withType(String type) {
        this.type = type;
        return this;
    }

    public void setType(String type) {
        this.type = type;
    }

    public DataSourceDefine withMode(String mode) {
        this.mode = mode;
        return this;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public DataSourceDefine withPagesize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public int getPagesize() {
        return pageSize == null ? 0 : pageSize;
    }

    public DataSourceDefine withExpire(long seconds) {
        this.expire = seconds;
        return this;
    }

    public void setExpire(long seconds) {
        this.expire = seconds;
    }

    /** The expiry in seconds, null when not set. */
    public Long getExpire() {
        return expire;
    }

    public DataSourceDefine withKeyField(String keyField) {
        this.keyField = keyField;
        return this;
    }

    public String getKeyField() {
        return keyField;
    }

    public DataSourceDefine withSortField(String sortField) {
        this.sortField = sortField;
        return this;
    }

    public DataSourceDefine withLastPageCondition(int lastPageCondition) {
        this.lastPageCondition = lastPageCondition;
        return this;
    }
}

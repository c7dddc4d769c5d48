package com.nd.hy.android.configs.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * A key-value setting of the recommendation service.
 */
public class KVInfoVo implements Serializable {

    @JsonProperty("id")
    private String id;
    @JsonProperty("key")
    private String key;
    @JsonProperty("value")
    private String value;
    @JsonProperty("group_key")
    private String groupKey;
    @JsonProperty("isolation_param")
    private String isolationParam;
    @JsonProperty("isolation_strategy")
    private int isolationStrategy;
    @JsonProperty("remark")
    private String remark;
    @JsonProperty("update_time")
    private String updateTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getGroupKey() {
        return groupKey;
    }

    public void setGroupKey(String groupKey) {
        this.groupKey = groupKey;
    }

    public String getIsolationParam() {
        return isolationParam;
    }

    public void setIsolationParam(String isolationParam) {
        this.isolationParam = isolationParam;
    }

    public int getIsolationStrategy() {
        return isolationStrategy;
    }

    public void setIsolationStrategy(int isolationStrategy) {
        this.isolationStrategy = isolationStrategy;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}

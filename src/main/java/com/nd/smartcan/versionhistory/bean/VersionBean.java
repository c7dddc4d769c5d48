package com.nd.smartcan.versionhistory.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One entry of the app's version history: the version's name, when it was published (epoch
 * milliseconds) and what it brought.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VersionBean implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("version_name")
    private String versionName;

    @JsonProperty("create_time")
    private long createTime;

    @JsonProperty("describe")
    private String describe;

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}

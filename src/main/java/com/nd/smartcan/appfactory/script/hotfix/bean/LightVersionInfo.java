package com.nd.smartcan.appfactory.script.hotfix.bean;

/**
 * A light component version the update server offers.
 */
public class LightVersionInfo {

    private String componentId;
    private String versionType;
    private String type;
    private String host;
    private long updateTime;
    private String versionUrl;
    private String downUrl;
    private String md5FileRSA;

    public String getComponentId() {
        return componentId;
    }

    public void setComponentId(String componentId) {
        this.componentId = componentId;
    }

    public String getVersionType() {
        return versionType;
    }

    public void setVersionType(String versionType) {
        this.versionType = versionType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getVersionUrl() {
        return versionUrl;
    }

    public void setVersionUrl(String versionUrl) {
        this.versionUrl = versionUrl;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getMd5FileRSA() {
        return md5FileRSA;
    }

    public void setMd5FileRSA(String md5FileRSA) {
        this.md5FileRSA = md5FileRSA;
    }
}

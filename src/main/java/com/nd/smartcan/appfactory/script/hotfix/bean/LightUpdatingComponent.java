package com.nd.smartcan.appfactory.script.hotfix.bean;

/**
 * A downloaded light component version waiting to replace the one in use: id, kind, version
 * time, host, and the fingerprints of its files (json: relative path to fingerprint).
 */
public class LightUpdatingComponent {

    private String componentId;
    private int type;
    private long createTime;
    private String host;
    private String fileMd5;

    public String getComponentId() {
        return componentId;
    }

    public void setComponentId(String componentId) {
        this.componentId = componentId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }
}

package com.nd.smartcan.content.utils;

/**
 * 内容下载地址的参数（见CsManager.getDownCsUrlByRange(RangeDownUrlBuild)）
 */
public class RangeDownUrlBuild {
    private String dentryId;
    private String path;
    private String session;
    private String size;
    private String attachment;
    private String name;
    private String ext;

    public String getDentryId() {
        return dentryId;
    }

    public void setDentryId(String dentryId) {
        this.dentryId = dentryId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getAttachment() {
        return attachment;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExt() {
        return ext;
    }
}

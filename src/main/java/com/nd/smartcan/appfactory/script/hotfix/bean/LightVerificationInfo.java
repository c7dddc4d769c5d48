package com.nd.smartcan.appfactory.script.hotfix.bean;

/**
 * The fingerprint of one file of a downloaded light component.
 */
public class LightVerificationInfo {

    private String fileName;
    private String componentId;
    private int type;
    private String md5;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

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

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}

package com.nd.smartcan.content.model;

/**
 * 上传时附带的数据：过期天数、别名、元数据/信息JSON、完整路径
 */
public class ExtendUploadData {
    private int expireDays;
    private String otherName;
    private String metaJson;
    private String infoJson;
    private String filePath;
    private java.util.UUID dentryId;

    public ExtendUploadData() {
    }

    /**
     * All at once, as the e-learning upload wrapper makes it; the service name and scope are not
     * part of what an upload sends here.
     */
    public ExtendUploadData(String serviceName, String filePath, String metaJson, String infoJson, String otherName,
            int expireDays, String scope) {
        this.filePath = filePath;
        this.metaJson = metaJson;
        this.infoJson = infoJson;
        this.otherName = otherName;
        this.expireDays = expireDays;
    }

    public int getExpireDays() {
        return expireDays;
    }

    public void setExpireDays(int expireDays) {
        this.expireDays = expireDays;
    }

    public String getOtherName() {
        return otherName;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public String getMetaJson() {
        return metaJson;
    }

    public void setMetaJson(String metaJson) {
        this.metaJson = metaJson;
    }

    public String getInfoJson() {
        return infoJson;
    }

    public void setInfoJson(String infoJson) {
        this.infoJson = infoJson;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public java.util.UUID getDentryId() {
        return dentryId;
    }

    /** The id the uploaded file's dentry takes. */
    public void setDentryId(java.util.UUID dentryId) {
        this.dentryId = dentryId;
    }
}

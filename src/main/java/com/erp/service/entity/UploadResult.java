/*
 * Holds the outcome of an upload as JSON: old and new file paths, the uploaded size and a success
 * flag, each bound to a capitalized key equal to its field name.
 */
package com.erp.service.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class UploadResult {
    private String OldFilePath;
    private String NewFilePath;
    private long UploadSize;
    private boolean IsSuccess;

    @JSONField(name = "NewFilePath")
    public String getNewFilePath() {
        return NewFilePath;
    }

    @JSONField(name = "NewFilePath")
    public void setNewFilePath(String newFilePath) {
        NewFilePath = newFilePath;
    }

    @JSONField(name = "OldFilePath")
    public String getOldFilePath() {
        return OldFilePath;
    }

    @JSONField(name = "OldFilePath")
    public void setOldFilePath(String oldFilePath) {
        OldFilePath = oldFilePath;
    }

    @JSONField(name = "UploadSize")
    public long getUploadSize() {
        return UploadSize;
    }

    @JSONField(name = "UploadSize")
    public void setUploadSize(long uploadSize) {
        UploadSize = uploadSize;
    }

    /**
     * The getter is named isIsSuccess, so derived naming would give the property isSuccess; the
     * explicit name keeps the key IsSuccess.
     */
    @JSONField(name = "IsSuccess")
    public boolean isIsSuccess() {
        return IsSuccess;
    }

    @JSONField(name = "IsSuccess")
    public void setIsSuccess(boolean isSuccess) {
        IsSuccess = isSuccess;
    }
}

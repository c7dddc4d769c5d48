package com.nd.module_im.chatfilelist.model;

/**
 * One row of a conversation's file list: a file on the server (a download) or one being sent
 * from this device (an upload), with its transfer state.
 */
public class FileItem {
    private String fileName;
    private long fileSize;
    private String category;
    private String dentryId;
    private String fileId;
    private String uploadId;
    private FileType fileType;
    private String md5;
    private String conversationId;
    private long updateTime;
    private String filePath;
    private String localPath;
    private long currentSize;
    private int progress;
    private long ownerUid;
    private TransmitState state = TransmitState.TRANSMIT_UNSTART;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setSize(long size) {
        this.fileSize = size;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDentryId() {
        return dentryId;
    }

    public void setDentryId(String dentryId) {
        this.dentryId = dentryId;
    }

    /** The file's id on the content service: its dentry id, unless one was given. */
    public String getFileId() {
        return fileId != null ? fileId : dentryId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getUploadId() {
        return uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public FileType getFileType() {
        return fileType;
    }

    public void setFileType(FileType fileType) {
        this.fileType = fileType;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getLocalPath() {
        return localPath != null ? localPath : filePath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getOwnerUid() {
        return ownerUid;
    }

    public void setOwnerUid(long ownerUid) {
        this.ownerUid = ownerUid;
    }

    public TransmitState getState() {
        return state;
    }

    public void setState(TransmitState state) {
        this.state = state;
    }

    public TransmitState getTransmitState() {
        return state;
    }

    public void setTransmitState(TransmitState state) {
        this.state = state;
    }
}

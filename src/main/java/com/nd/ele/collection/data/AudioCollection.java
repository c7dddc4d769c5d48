package com.nd.ele.collection.data;

/**
 * What an e-learning page saves as a favorite of this kind; EleCollectionUitl hands it to the
 * social collection.
 */
public class AudioCollection {

    private String title;
    private String icon;
    private String source;
    private String sourceId;
    private String audioPath;
    private String fileName;
    private String mime;
    private long fileSize;
    private long dura;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getMime() {
        return mime;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getDura() {
        return dura;
    }

    public void setDura(long dura) {
        this.dura = dura;
    }
}

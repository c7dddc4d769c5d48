package com.nd.hy.android.lesson.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.lesson.data.serializable.AttachmentVo;
import java.util.List;
import com.nd.hy.android.lesson.data.model.converter.ConvertUtils;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class DocumentInfoVo extends BaseModel implements Serializable {

    @JsonProperty("user_id")
    private String userId;
    @JsonProperty("business_course_id")
    private String businessCourseId;
    @JsonProperty("resource_id")
    private String resourceId;
    @JsonProperty("uuid")
    private String uuid;
    @JsonProperty("title")
    private String title;
    @JsonProperty("show_type")
    private String showType;
    @JsonProperty("play_format")
    private String playFormat;
    @JsonProperty("page_count")
    private int pageCount;
    @JsonProperty("page_width")
    private int pageWidth;
    @JsonProperty("page_height")
    private int pageHeight;
    @JsonProperty("hosts")
    private List<String> hosts;
    @JsonProperty("files")
    private List<DocumentInfoVo.DocumentFileVo> files;
    @JsonProperty("attachments")
    private List<AttachmentVo> attachments;
    @JsonProperty("current_pos")
    private int currentPos;
    @JsonProperty("skippable")
    private Boolean skippable;
    @JsonProperty("skippable_pos")
    private int skippablePos;
    @JsonProperty("page_require_time")
    private int pageRequireTime;
    @JsonProperty("real_time")
    private int realTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBusinessCourseId() {
        return businessCourseId;
    }

    public void setBusinessCourseId(String businessCourseId) {
        this.businessCourseId = businessCourseId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getPlayFormat() {
        return playFormat;
    }

    public void setPlayFormat(String playFormat) {
        this.playFormat = playFormat;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getPageWidth() {
        return pageWidth;
    }

    public void setPageWidth(int pageWidth) {
        this.pageWidth = pageWidth;
    }

    public int getPageHeight() {
        return pageHeight;
    }

    public void setPageHeight(int pageHeight) {
        this.pageHeight = pageHeight;
    }

    public List<String> getHosts() {
        return hosts;
    }

    public void setHosts(List<String> hosts) {
        this.hosts = hosts;
    }

    public List<DocumentInfoVo.DocumentFileVo> getFiles() {
        return files;
    }

    public void setFiles(List<DocumentInfoVo.DocumentFileVo> files) {
        this.files = files;
    }

    public List<AttachmentVo> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<AttachmentVo> attachments) {
        this.attachments = attachments;
    }

    public int getCurrentPos() {
        return currentPos;
    }

    public void setCurrentPos(int currentPos) {
        this.currentPos = currentPos;
    }

    public Boolean getIsSkippable() {
        return skippable;
    }

    public void setIsSkippable(Boolean skippable) {
        this.skippable = skippable;
    }

    public int getSkippablePos() {
        return skippablePos;
    }

    public void setSkippablePos(int skippablePos) {
        this.skippablePos = skippablePos;
    }

    public int getPageRequireTime() {
        return pageRequireTime;
    }

    public void setPageRequireTime(int pageRequireTime) {
        this.pageRequireTime = pageRequireTime;
    }

    public int getRealTime() {
        return realTime;
    }

    public void setRealTime(int realTime) {
        this.realTime = realTime;
    }
    /**
     * A file of the document: its type, path, file names and size.
     */
    public static class DocumentFileVo implements Serializable {

        @JsonProperty("type")
        private String type;
        @JsonProperty("path")
        private String path;
        @JsonProperty("file_names")
        private List<String> fileNames;
        @JsonProperty("file_size")
        private long fileSize;

        public String getType() {
            return type;
        }

        public String getPath() {
            return path;
        }

        public List<String> getFileNames() {
            return fileNames;
        }

        public long getFileSize() {
            return fileSize;
        }

        public static class DocumentFileVoListConverter extends TypeConverter<String, List<DocumentFileVo>> {

            @Override
            public String getDBValue(List<DocumentFileVo> model) {
                return ConvertUtils.getDBValue(model);
            }

            @Override
            public List<DocumentFileVo> getModelValue(String data) {
                return ConvertUtils.getModelListValue(data, DocumentFileVo.class);
            }
        }
    }
}

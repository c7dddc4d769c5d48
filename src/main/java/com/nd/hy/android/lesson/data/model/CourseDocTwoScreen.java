package com.nd.hy.android.lesson.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * The document shown beside a video: its pages and the video time each page starts at.
 */
public class CourseDocTwoScreen implements Serializable {

    @JsonProperty("id")
    private String uuid;
    @JsonProperty("title")
    private String title;
    @JsonProperty("show_type")
    private String showType;
    @JsonProperty("hosts")
    private List<String> hosts;
    @JsonProperty("files")
    private List<FilesEntity> files;
    @JsonProperty("relations")
    private List<RelationsEntity> relations;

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

    public List<String> getHosts() {
        return hosts;
    }

    public void setHosts(List<String> hosts) {
        this.hosts = hosts;
    }

    public List<FilesEntity> getFiles() {
        return files;
    }

    public void setFiles(List<FilesEntity> files) {
        this.files = files;
    }

    public List<RelationsEntity> getRelations() {
        return relations;
    }

    public void setRelations(List<RelationsEntity> relations) {
        this.relations = relations;
    }

    public static class FilesEntity implements Serializable {

        @JsonProperty("path")
        private String path;
        @JsonProperty("type")
        private String type;
        @JsonProperty("file_size")
        private long fileSize;
        @JsonProperty("file_names")
        private List<String> fileNames;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public long getFileSize() {
            return fileSize;
        }

        public void setFileSize(long fileSize) {
            this.fileSize = fileSize;
        }

        public List<String> getFileNames() {
            return fileNames;
        }

        public void setFileNames(List<String> fileNames) {
            this.fileNames = fileNames;
        }
    }

    public static class RelationsEntity implements Serializable {

        @JsonProperty("duration")
        private long duration;
        @JsonProperty("page_number")
        private long pageNumber;

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public long getPageNumber() {
            return pageNumber;
        }

        public void setPageNumber(long pageNumber) {
            this.pageNumber = pageNumber;
        }
    }
}

package com.nd.hy.android.lesson.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.lesson.data.model.converter.ConvertUtils;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * A course's catalog: its chapters with their resources, and the resource studied last.
 */
public class CourseCatalog extends BaseModel implements Serializable {

    @JsonProperty("id")
    private String id;
    @JsonProperty("user_id")
    private String userId;
    @JsonProperty("title")
    private String title;
    @JsonProperty("sort_num")
    private int sortNum;
    @JsonProperty("resource_flag")
    private boolean resourceFlag;
    @JsonProperty("children")
    private List<ChildrenEntity> children;
    @JsonProperty("resource_list")
    private List<ResourceListEntity> resourceList;
    @JsonProperty("last_study_resource_type")
    private String lastStudyResourceType;
    @JsonProperty("last_study_resource")
    private String last_study_resource;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public boolean getResourceFlag() {
        return resourceFlag;
    }

    public void setResourceFlag(boolean resourceFlag) {
        this.resourceFlag = resourceFlag;
    }

    public List<ChildrenEntity> getChildren() {
        return children;
    }

    public void setChildren(List<ChildrenEntity> children) {
        this.children = children;
    }

    public List<ResourceListEntity> getResourceList() {
        return resourceList;
    }

    public void setResourceList(List<ResourceListEntity> resourceList) {
        this.resourceList = resourceList;
    }

    public String getLastStudyResourceType() {
        return lastStudyResourceType;
    }

    public void setLastStudyResourceType(String lastStudyResourceType) {
        this.lastStudyResourceType = lastStudyResourceType;
    }

    public String getLast_study_resource() {
        return last_study_resource;
    }

    public void setLast_study_resource(String last_study_resource) {
        this.last_study_resource = last_study_resource;
    }

    public static class ChildrenEntity implements Serializable {

        @JsonProperty("id")
        private String id;
        @JsonProperty("title")
        private String title;
        @JsonProperty("resource_list")
        private List<ResourceListEntity> resourceList;
        @JsonProperty("children")
        private List<ChildrenEntity> children;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<ResourceListEntity> getResourceList() {
            return resourceList;
        }

        public void setResourceList(List<ResourceListEntity> resourceList) {
            this.resourceList = resourceList;
        }

        public List<ChildrenEntity> getChildren() {
            return children;
        }

        public void setChildren(List<ChildrenEntity> children) {
            this.children = children;
        }

        public static class ChildListConverter extends TypeConverter<String, List<ChildrenEntity>> {

            @Override
            public String getDBValue(List<ChildrenEntity> model) {
                return ConvertUtils.getDBValue(model);
            }

            @Override
            public List<ChildrenEntity> getModelValue(String data) {
                return ConvertUtils.getModelListValue(data, ChildrenEntity.class);
            }
        }
    }

    public static class ResourceListEntity implements Serializable {

        @JsonProperty("resource_id")
        private String resourceId;
        @JsonProperty("uuid")
        private String uuid;
        @JsonProperty("name")
        private String name;
        @JsonProperty("status")
        private int status;
        @JsonProperty("resource_type")
        private int resourceType;
        @JsonProperty("duration")
        private int duration;
        @JsonProperty("file_size")
        private long fileSize;
        @JsonProperty("locked")
        private boolean locked;
        @JsonProperty("downloadable")
        private boolean downloadable;
        @JsonProperty("star")
        private float star;
        @JsonProperty("score")
        private float score;
        @JsonProperty("exp_config")
        private HashMap experienceConfig;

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

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getResourceType() {
            return resourceType;
        }

        public void setResourceType(int resourceType) {
            this.resourceType = resourceType;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public long getFileSize() {
            return fileSize;
        }

        public void setFileSize(long fileSize) {
            this.fileSize = fileSize;
        }

        public boolean getLocked() {
            return locked;
        }

        public void setLocked(boolean locked) {
            this.locked = locked;
        }

        public boolean isDownloadable() {
            return downloadable;
        }

        public void setDownloadable(boolean downloadable) {
            this.downloadable = downloadable;
        }

        public float getStar() {
            return star;
        }

        public void setStar(float star) {
            this.star = star;
        }

        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public HashMap getExperienceConfig() {
            return experienceConfig;
        }

        public void setExperienceConfig(HashMap experienceConfig) {
            this.experienceConfig = experienceConfig;
        }

        public static class ResListConverter extends TypeConverter<String, List<ResourceListEntity>> {

            @Override
            public String getDBValue(List<ResourceListEntity> model) {
                return ConvertUtils.getDBValue(model);
            }

            @Override
            public List<ResourceListEntity> getModelValue(String data) {
                return ConvertUtils.getModelListValue(data, ResourceListEntity.class);
            }
        }
    }
}

package com.nd.hy.android.lesson.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;
import com.nd.hy.android.lesson.data.serializable.ModulSettingVo;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class CourseInfo extends BaseModel implements Serializable {

    @JsonProperty("id")
    private String id;
    @JsonProperty("user_id")
    private String userId;
    @JsonProperty("title")
    private String title;
    @JsonProperty("pic_id")
    private String picId;
    @JsonProperty("pic_url")
    private String picUrl;
    @JsonProperty("video_id")
    private String videoId;
    @JsonProperty("video_url")
    private String videoUrl;
    @JsonProperty("user_count")
    private int userCount;
    @JsonProperty("user_suit")
    private String userSuit;
    @JsonProperty("description")
    private String description;
    @JsonProperty("course_status")
    private int courseStatus;
    @JsonProperty("total_time")
    private int totalTime;
    @JsonProperty("effective_time")
    private int effectiveTime;
    @JsonProperty("total_period")
    private float totalPeriod;
    @JsonProperty("effective_period")
    private float effectivePeriod;
    @JsonProperty("progress_status")
    private int progressStatus;
    @JsonProperty("course_regist_type")
    private int courseRegistType;
    @JsonProperty("user_regist_status")
    private int userRegistStatus;
    @JsonProperty("resource_type_info")
    private List<ResourceTypeInfoEntity> resourceTypeInfo;
    @JsonProperty("video_count")
    private int videoCount;
    @JsonProperty("document_count")
    private int documentCount;
    @JsonProperty("exercise_count")
    private int exerciseCount;
    @JsonProperty("exam_count")
    private int examCount;
    @JsonProperty("single_resource")
    private Boolean singleResource;
    @JsonProperty("limit_access_count")
    private int limitAccessCount;
    @JsonProperty("available_access_count")
    private int availableAccessCount;
    @JsonProperty("regist_start_time")
    private String registStartTime;
    @JsonProperty("regist_end_time")
    private String registEndTime;
    @JsonProperty("course_start_time")
    private String courseStartTime;
    @JsonProperty("course_end_time")
    private String courseEndTime;
    @JsonProperty("status_code")
    private int statusCode;
    @JsonProperty("appraise_total_number")
    private int appraiseTotalNumber;
    @JsonProperty("appraise_avg_star")
    private float appraiseAvgStar;
    @JsonProperty("share_weblink")
    private String shareWeblink;
    @JsonProperty("sequential")
    private Boolean sequential;
    @JsonProperty("unlock_type")
    private int unlockType;
    @JsonProperty("pass_all_prior_course")
    private Boolean passAllPriorCourse;
    @JsonProperty("prior_course_vos")
    private List<PriorCourse> priorCourseVos;
    @JsonProperty("custom_id")
    private String customId;
    @JsonProperty("modul_setting_vos")
    private List<ModulSettingVo> modulSettingVos;
    @JsonProperty("effective_period_raw")
    private int effectivePeriodRaw;
    @JsonProperty("total_period_raw")
    private int totalPeriodRaw;
    @JsonProperty("fav_id")
    private String favId;
    @JsonProperty("is_fav")
    private Boolean isFav;
    @JsonProperty("period_unit")
    private String periodUnit;
    @JsonProperty("url_count")
    private int urlCount;
    @JsonProperty("vr_count")
    private int vrCount;
    @JsonProperty("resource_total_count")
    private int resourceTotalCount;
    @JsonProperty("finish_resource_count")
    private int finishResourceCount;
    @JsonProperty("progress_percent")
    private Integer progressPercent;
    @JsonProperty("resource_downloadable")
    private Boolean resourceDownloadable;
    @JsonProperty("regist_num")
    private int registNum;
    @JsonProperty("is_accessed")
    private Boolean isAccessed;
    @JsonProperty("period_display_type")
    private Integer periodDisplayType;
    @JsonProperty("summary")
    private String summary;
    @JsonProperty("context_id")
    private String contextId;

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

    public String getPicId() {
        return picId;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public String getUserSuit() {
        return userSuit;
    }

    public void setUserSuit(String userSuit) {
        this.userSuit = userSuit;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getCourseStatus() {
        return courseStatus;
    }

    public void setCourseStatus(int courseStatus) {
        this.courseStatus = courseStatus;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(int effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public float getTotalPeriod() {
        return totalPeriod;
    }

    public void setTotalPeriod(float totalPeriod) {
        this.totalPeriod = totalPeriod;
    }

    public float getEffectivePeriod() {
        return effectivePeriod;
    }

    public void setEffectivePeriod(float effectivePeriod) {
        this.effectivePeriod = effectivePeriod;
    }

    public int getProgressStatus() {
        return progressStatus;
    }

    public void setProgressStatus(int progressStatus) {
        this.progressStatus = progressStatus;
    }

    public int getCourseRegistType() {
        return courseRegistType;
    }

    public void setCourseRegistType(int courseRegistType) {
        this.courseRegistType = courseRegistType;
    }

    public int getUserRegistStatus() {
        return userRegistStatus;
    }

    public void setUserRegistStatus(int userRegistStatus) {
        this.userRegistStatus = userRegistStatus;
    }

    public List<ResourceTypeInfoEntity> getResourceTypeInfo() {
        return resourceTypeInfo;
    }

    public void setResourceTypeInfo(List<ResourceTypeInfoEntity> resourceTypeInfo) {
        this.resourceTypeInfo = resourceTypeInfo;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public int getDocumentCount() {
        return documentCount;
    }

    public void setDocumentCount(int documentCount) {
        this.documentCount = documentCount;
    }

    public int getExerciseCount() {
        return exerciseCount;
    }

    public void setExerciseCount(int exerciseCount) {
        this.exerciseCount = exerciseCount;
    }

    public int getExamCount() {
        return examCount;
    }

    public void setExamCount(int examCount) {
        this.examCount = examCount;
    }

    public Boolean getSingleResource() {
        return singleResource;
    }

    public void setSingleResource(Boolean singleResource) {
        this.singleResource = singleResource;
    }

    public int getLimitAccessCount() {
        return limitAccessCount;
    }

    public void setLimitAccessCount(int limitAccessCount) {
        this.limitAccessCount = limitAccessCount;
    }

    public int getAvailableAccessCount() {
        return availableAccessCount;
    }

    public void setAvailableAccessCount(int availableAccessCount) {
        this.availableAccessCount = availableAccessCount;
    }

    public String getRegistStartTime() {
        return registStartTime;
    }

    public void setRegistStartTime(String registStartTime) {
        this.registStartTime = registStartTime;
    }

    public String getRegistEndTime() {
        return registEndTime;
    }

    public void setRegistEndTime(String registEndTime) {
        this.registEndTime = registEndTime;
    }

    public String getCourseStartTime() {
        return courseStartTime;
    }

    public void setCourseStartTime(String courseStartTime) {
        this.courseStartTime = courseStartTime;
    }

    public String getCourseEndTime() {
        return courseEndTime;
    }

    public void setCourseEndTime(String courseEndTime) {
        this.courseEndTime = courseEndTime;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getAppraiseTotalNumber() {
        return appraiseTotalNumber;
    }

    public void setAppraiseTotalNumber(int appraiseTotalNumber) {
        this.appraiseTotalNumber = appraiseTotalNumber;
    }

    public float getAppraiseAvgStar() {
        return appraiseAvgStar;
    }

    public void setAppraiseAvgStar(float appraiseAvgStar) {
        this.appraiseAvgStar = appraiseAvgStar;
    }

    public String getShareWeblink() {
        return shareWeblink;
    }

    public void setShareWeblink(String shareWeblink) {
        this.shareWeblink = shareWeblink;
    }

    public Boolean getSequential() {
        return sequential;
    }

    public void setSequential(Boolean sequential) {
        this.sequential = sequential;
    }

    public int getUnlockType() {
        return unlockType;
    }

    public void setUnlockType(int unlockType) {
        this.unlockType = unlockType;
    }

    public Boolean getPassAllPriorCourse() {
        return passAllPriorCourse;
    }

    public void setPassAllPriorCourse(Boolean passAllPriorCourse) {
        this.passAllPriorCourse = passAllPriorCourse;
    }

    public List<PriorCourse> getPriorCourses() {
        return priorCourseVos;
    }

    public void setPriorCourseVos(List<PriorCourse> priorCourseVos) {
        this.priorCourseVos = priorCourseVos;
    }

    public String getCustomId() {
        return customId;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public List<ModulSettingVo> getModulSettingVos() {
        return modulSettingVos;
    }

    public void setModulSettingVos(List<ModulSettingVo> modulSettingVos) {
        this.modulSettingVos = modulSettingVos;
    }

    public int getEffectivePeriodRaw() {
        return effectivePeriodRaw;
    }

    public void setEffectivePeriodRaw(int effectivePeriodRaw) {
        this.effectivePeriodRaw = effectivePeriodRaw;
    }

    public int getTotalPeriodRaw() {
        return totalPeriodRaw;
    }

    public void setTotalPeriodRaw(int totalPeriodRaw) {
        this.totalPeriodRaw = totalPeriodRaw;
    }

    public String getFavId() {
        return favId;
    }

    public void setFavId(String favId) {
        this.favId = favId;
    }

    public Boolean getIsFav() {
        return isFav;
    }

    public void setIsFav(Boolean isFav) {
        this.isFav = isFav;
    }

    public String getPeriodUnit() {
        return periodUnit;
    }

    public void setPeriodUnit(String periodUnit) {
        this.periodUnit = periodUnit;
    }

    public int getUrlCount() {
        return urlCount;
    }

    public void setUrlCount(int urlCount) {
        this.urlCount = urlCount;
    }

    public int getVrCount() {
        return vrCount;
    }

    public void setVrCount(int vrCount) {
        this.vrCount = vrCount;
    }

    public int getResourceTotalCount() {
        return resourceTotalCount;
    }

    public void setResourceTotalCount(int resourceTotalCount) {
        this.resourceTotalCount = resourceTotalCount;
    }

    public int getFinishResourceCount() {
        return finishResourceCount;
    }

    public void setFinishResourceCount(int finishResourceCount) {
        this.finishResourceCount = finishResourceCount;
    }

    public Integer getProgressPercent() {
        return progressPercent;
    }

    public void setProgressPercent(Integer progressPercent) {
        this.progressPercent = progressPercent;
    }

    public Boolean getResourceDownloadable() {
        return resourceDownloadable;
    }

    public void setResourceDownloadable(Boolean resourceDownloadable) {
        this.resourceDownloadable = resourceDownloadable;
    }

    public int getRegistNum() {
        return registNum;
    }

    public void setRegistNum(int registNum) {
        this.registNum = registNum;
    }

    public Boolean getIsAccessed() {
        return isAccessed;
    }

    public void setIsAccessed(Boolean isAccessed) {
        this.isAccessed = isAccessed;
    }

    public Integer getPeriodDisplayType() {
        return periodDisplayType;
    }

    public void setPeriodDisplayType(Integer periodDisplayType) {
        this.periodDisplayType = periodDisplayType;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getContextId() {
        return contextId;
    }

    public void setContextId(String contextId) {
        this.contextId = contextId;
    }
    /**
     * A course that must be passed before this one, and whether the user has passed it.
     */
    public static class PriorCourse implements Serializable {

        @JsonProperty("id")
        private String id;
        @JsonProperty("title")
        private String title;
        @JsonProperty("pass_status")
        private boolean passStatus;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public boolean getPassStatus() {
            return passStatus;
        }
    }

    /**
     * How many resources of a type the course holds.
     */
    public static class ResourceTypeInfoEntity implements Serializable {
    }

    /**
     * A course module setting as the course's table column names it.
     */
    public static class ModulSetting extends ModulSettingVo {
    }
}

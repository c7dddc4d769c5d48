/*
 * Carries one course as received from the lesson service: Jackson fills each field from the
 * snake_case JSON key named in its @JsonProperty. The class also extends DBFlow's BaseModel and
 * implements Serializable, so the same object can go to the model layer or be passed between
 * components. Every accessor is a plain field read or write except getBusinessType, which
 * substitutes the teaching type when no business type is stored. userId is the one field without a
 * JSON key. The STATUS_CODE_ and BUSINESSTYPE_ constants are the values that statusCode and
 * businessType are compared against.
 */
package com.nd.hy.android.lesson.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.lesson.data.serializable.ModulSettingVo;
import com.nd.hy.android.lesson.data.serializable.ProjectSetting;
import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 功能描述： 课程 Vo
 */
public class CourseVo extends BaseModel implements Serializable {

    /**
     * 自定义id（平台不使用，对接方识别课程的使用）
     */
    @JsonProperty("custom_id")
    private String customId;

    /**
     * 根据业务对象类型加载不同VO对应的业务课程ID
     */
    @JsonProperty("id")
    private String businessCourseId;


    /**
     * 标题
     */
    @JsonProperty("title")
    private String title;

    /**
     * 封面图id
     */
    @JsonProperty("pic_id")
    private String picId;

    /**
     * 封面图url
     */
    @JsonProperty("pic_url")
    private String picUrl;


    /**
     * 宣传视频id
     */
    @JsonProperty("video_id")
    private String videoId;

    /**
     * 宣传视频url
     */
    @JsonProperty("video_url")
    private String videoUrl;

    /**
     * 适合人群
     */
    @JsonProperty("user_suit")
    private String userSuit;

    /**
     * 摘要
     */
    @JsonProperty("summary")
    private String summary;

    /**
     * 课程描述
     */
    @JsonProperty("description")
    private String description;

    /**
     * 课程状态
     */
    @JsonProperty("course_status")
    private int courseStatus;

    /**
     * 课程总时长
     */
    @JsonProperty("total_time")
    private int totalTime;

    /**
     * 有效学习时长
     */
    @JsonProperty("effective_time")
    private int effectiveTime;

    /**
     * 课程总学时
     */
    @JsonProperty("total_period")
    private double totalPeriod;

    /**
     * 课程有效学时
     */
    @JsonProperty("effective_period")
    private double effectivePeriod;

    /**
     * 课程总学时原始值
     */
    @JsonProperty("total_period_raw")
    private int totalPeriodRaw;

    /**
     * 课程有效学时原始值
     */
    @JsonProperty("effective_period_raw")
    private int effectivePeriodRaw;

    /**
     * 课程进度百分比(0~100)
     */
    @JsonProperty("progress_percent")
    private int progressPercent;

    /**
     * 课程进度状态
     */
    @JsonProperty("progress_status")
    private int progressStatus;

    /**
     * 是否课程及格
     */
    @JsonProperty("pass_status")
    private int passStatus;

    /**
     * 学习资源总数
     */
    @JsonProperty("resource_total_count")
    private int resourceTotalCount;

    /**
     * 非必修课必修资源数
     */
    @JsonProperty("effective_resource_count")
    private int effectiveResourceCount;

    /**
     * 学完资源数
     */
    @JsonProperty("finish_resource_count")
    private int finishResourceCount;

    /**
     * 视频数
     */
    @JsonProperty("video_count")
    private int videoCount;

    /**
     * 文档数
     */
    @JsonProperty("document_count")
    private int documentCount;

    /**
     * 练习数
     */
    @JsonProperty("exercise_count")
    private int exerciseCount;

    /**
     * 点击进入课程可访问资源数
     */
    @JsonProperty("available_access_count")
    private int availableAccessCount;

    /**
     * 报名开始时间
     */
    @JsonProperty("regist_start_time")
    private String registStartTime;

    /**
     * 报名结束时间
     */
    @JsonProperty("regist_end_time")
    private String registEndTime;

    /**
     * 课程开始时间
     */
    @JsonProperty("course_start_time")
    private String courseStartTime;

    /**
     * 课程结束时间
     */
    @JsonProperty("course_end_time")
    private String courseEndTime;

    /**
     * 当前课程状态码
     */
    @JsonProperty("status_code")
    private int statusCode;

    /**
     * 评价总数
     */
    @JsonProperty("appraise_total_number")
    private int appraiseTotalNumber;


    /**
     * 评价平均得分
     */
    @JsonProperty("appraise_avg_star")
    private float appraiseAvgStar;


    /**
     * 分享地址
     */
    @JsonProperty("share_weblink")
    private String shareWeblink;

    /**
     * 自由/顺序学习标志
     */
    @JsonProperty("sequential")
    private int sequential;

    /**
     * 是否收藏
     */
    @JsonProperty("is_fav")
    private boolean isFav;

    /**
     * Stays 0 when fav_id is missing from the response, so a zero here cannot be told apart from
     * an unset id.
     */
    @JsonProperty("fav_id")
    private int favId;

    /**
     * Left null, not empty, when modul_setting_vos is absent, so callers must null-check before
     * iterating.
     */
    @JsonProperty("modul_setting_vos")
    private List<ModulSettingVo> modulSettingVos;

    /**
     * 资源是否允许下载
     */
    @JsonProperty("resource_downloadable")
    private boolean resourceDownloadable;

    /**
     * 用户是否已经访问过该课程
     */
    @JsonProperty("is_accessed")
    private boolean isAccessed;

    /**
     * 该课程是否有知识目录
     */
    @JsonProperty("has_knowledge_catalog")
    private boolean hasKnowledgeCatalog;

    /**
     * 学时展示类型
     */
    @JsonProperty("period_display_type")
    private int periodDisplayType;

    /**
     * 培训班Id
     */
    @JsonProperty("context_id")
    private String contextId;


    /**
     * 该课程所属院校
     */
    @JsonProperty("course_area")
    private String courseArea;

    /**
     * 课程子类型
     */
    @JsonProperty("sub_type")
    private int subType;

    /**
     * Nested object built from course_config_vo; it stays null when that key is absent.
     */
    @JsonProperty("course_config_vo")
    private CourseConfigVo courseConfigVo;

    /**
     * 业务类型
     */
    @JsonProperty("business_type")
    private String businessType;

    /**
     *相邻的最新直播
     */
    @JsonProperty("adjacent_live")
    private CourseResourceSerializer adjacentLive;

    /**
     * 课程是否绑定了入学凭证
     */
    @JsonProperty("has_enroll_voucher")
    private boolean hasEnrollVoucher;

    /**
     * 是否可扫用户入学凭证
     */
    @JsonProperty("can_scan_user_enroll_voucher")
    private boolean canScanUserEnrollVoucher;

    /**
     * 课程创建用户Id
     */
    @JsonProperty("create_user_id")
    private Long createUserId;

    private String userId;


    /**
     * Left null when project_settings is absent from the response.
     */
    @JsonProperty("project_settings")
    private List<ProjectSetting> projectSettings;

    /**
     * Declared as a raw HashMap, so Jackson fills it with untyped values: nested JSON objects
     * become maps and numbers become boxed values. Callers must cast whatever they read from it.
     */
    @JsonProperty("biz_view_config")
    private HashMap bizViewConfig;

    public CourseVo() {
        // keeps a reference to Hack so the class is not pre-verified
        if (Boolean.FALSE) {
            // Boolean.FALSE unboxes to false, so the print never executes; the statement exists
            // only for its reference to Hack.
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns null until setUserId has been called, because neither the constructor nor
     * deserialization assigns this field.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
    /**
     * 当前用户没有登陆
     */
    public static final int STATUS_CODE_UNLOGIN = 0;
    /**
     * 可以报名
     */
    public static final int STATUS_CODE_CAN_ENROLL = 1;

    /**
     * 审核-被拒
     */
    public static final int STATUS_CODE_AUDITING_REFUSE = 3;
    /**
     * 可学习
     */
    public static final int STATUS_CODE_CAN_LEARN = 10;
    /**
     * 即将开课
     */
    public static final int STATUS_CODE_WILL_BEGIN = 11;
    /**
     * 课程结束
     */
    public static final int STATUS_CODE_COURSE_OVER = 12;

    /**
     * Known values of businessType. BUSINESSTYPE_TEACHING doubles as the fallback that
     * getBusinessType returns when the stored value is null.
     */
    public static final String BUSINESSTYPE_TEACHING="teaching_course";
    public static final String BUSINESSTYPE_EXERCISE="exercise_course";
    public static final String BUSINESSTYPE_OFFLINE="offline_course";
    public static final String BUSINESSTYPE_LIVE="live_course";


    /**
     * Read from the JSON key id, not from a key containing "course"; the field comment ties its
     * meaning to the business object type.
     */
    public String getBusinessCourseId() {
        return businessCourseId;
    }

    public void setBusinessCourseId(String businessCourseId) {
        this.businessCourseId = businessCourseId;
    }

    public String getCustomId() {
        return customId;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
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

    public String getUserSuit() {
        return userSuit;
    }

    public void setUserSuit(String userSuit) {
        this.userSuit = userSuit;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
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

    /**
     * Fractional value taken from total_period. The int value from total_period_raw is kept
     * separately, and no conversion between the two happens in this class.
     */
    public double getTotalPeriod() {
        return totalPeriod;
    }

    public void setTotalPeriod(double totalPeriod) {
        this.totalPeriod = totalPeriod;
    }

    public double getEffectivePeriod() {
        return effectivePeriod;
    }

    public void setEffectivePeriod(double effectivePeriod) {
        this.effectivePeriod = effectivePeriod;
    }

    /**
     * Raw int counterpart of getTotalPeriod; the two are set independently and are not kept
     * consistent here.
     */
    public int getTotalPeriodRaw() {
        return totalPeriodRaw;
    }

    public void setTotalPeriodRaw(int totalPeriodRaw) {
        this.totalPeriodRaw = totalPeriodRaw;
    }

    public int getEffectivePeriodRaw() {
        return effectivePeriodRaw;
    }

    public void setEffectivePeriodRaw(int effectivePeriodRaw) {
        this.effectivePeriodRaw = effectivePeriodRaw;
    }

    /**
     * Returned as stored; the 0 to 100 range comes only from the field comment, and nothing here
     * clamps or checks it.
     */
    public int getProgressPercent() {
        return progressPercent;
    }

    public void setProgressPercent(int progressPercent) {
        this.progressPercent = progressPercent;
    }

    public int getProgressStatus() {
        return progressStatus;
    }

    public void setProgressStatus(int progressStatus) {
        this.progressStatus = progressStatus;
    }

    public int getPassStatus() {
        return passStatus;
    }

    public void setPassStatus(int passStatus) {
        this.passStatus = passStatus;
    }

    /**
     * No relation between this total and the effective or finished counts is checked here; a
     * caller computing a ratio must guard against a total of 0.
     */
    public int getResourceTotalCount() {
        return resourceTotalCount;
    }

    public void setResourceTotalCount(int resourceTotalCount) {
        this.resourceTotalCount = resourceTotalCount;
    }

    public int getEffectiveResourceCount() {
        return effectiveResourceCount;
    }

    public void setEffectiveResourceCount(int effectiveResourceCount) {
        this.effectiveResourceCount = effectiveResourceCount;
    }

    public int getFinishResourceCount() {
        return finishResourceCount;
    }

    public void setFinishResourceCount(int finishResourceCount) {
        this.finishResourceCount = finishResourceCount;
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

    public int getAvailableAccessCount() {
        return availableAccessCount;
    }

    public void setAvailableAccessCount(int availableAccessCount) {
        this.availableAccessCount = availableAccessCount;
    }

    /**
     * Registration and course times are kept as the raw strings from the response; this class does
     * no parsing, so their format is whatever the server sends.
     */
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

    /**
     * Meant to be compared with the STATUS_CODE_ constants. A response without status_code leaves
     * the field at 0, which reads the same as STATUS_CODE_UNLOGIN.
     */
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

    /**
     * Float average taken from appraise_avg_star; it is 0.0 both when a course has no ratings and
     * when the key is missing.
     */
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

    /**
     * Free versus sequential learning is held as an int flag rather than a boolean, so callers
     * compare it against a numeric value.
     */
    public int getSequential() {
        return sequential;
    }

    public void setSequential(int sequential) {
        this.sequential = sequential;
    }

    /**
     * Returns false both when the course is not a favourite and when is_fav is missing from the
     * response.
     */
    public boolean getIsFav() {
        return isFav;
    }

    public void setIsFav(boolean fav) {
        isFav = fav;
    }

    public int getFavId() {
        return favId;
    }

    public void setFavId(int favId) {
        this.favId = favId;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by a caller show up in this
     * object.
     */
    public List<ModulSettingVo> getModulSettingVos() {
        return modulSettingVos;
    }

    /**
     * Stores the given reference without copying; a later change to that list by the caller is
     * visible through getModulSettingVos.
     */
    public void setModulSettingVos(List<ModulSettingVo> modulSettingVos) {
        this.modulSettingVos = modulSettingVos;
    }

    public boolean getResourceDownloadable() {
        return resourceDownloadable;
    }

    public void setResourceDownloadable(boolean resourceDownloadable) {
        this.resourceDownloadable = resourceDownloadable;
    }

    /**
     * Returns false both when the user has not opened the course and when is_accessed is absent.
     */
    public boolean getIsAccessed() {
        return isAccessed;
    }

    public void setIsAccessed(boolean accessed) {
        isAccessed = accessed;
    }

    public boolean getHasKnowledgeCatalog() {
        return hasKnowledgeCatalog;
    }

    public void setHasKnowledgeCatalog(boolean hasKnowledgeCatalog) {
        this.hasKnowledgeCatalog = hasKnowledgeCatalog;
    }

    public int getPeriodDisplayType() {
        return periodDisplayType;
    }

    public void setPeriodDisplayType(int periodDisplayType) {
        this.periodDisplayType = periodDisplayType;
    }

    public String getContextId() {
        return contextId;
    }

    public void setContextId(String contextId) {
        this.contextId = contextId;
    }

    public String getCourseArea() {
        return courseArea;
    }

    public void setCourseArea(String courseArea) {
        this.courseArea = courseArea;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public CourseConfigVo getCourseConfigVo() {
        return courseConfigVo;
    }

    public void setCourseConfigVo(CourseConfigVo courseConfigVo) {
        this.courseConfigVo = courseConfigVo;
    }

    /**
     * Only null triggers the fallback. Any non-null value is returned unchanged, even one that
     * matches none of the four BUSINESSTYPE_ constants, so callers never receive null from this
     * method.
     */
    public String getBusinessType() {
        //若业务类型为空，返回普通教学类型
        if(businessType==null){
            return BUSINESSTYPE_TEACHING;
        }
        return businessType;
    }

    /**
     * Storing null makes getBusinessType report teaching_course again, because the fallback is
     * applied on every read rather than once here.
     */
    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    /**
     * Null when the response has no adjacent_live entry, so callers must check it before reading
     * the live resource.
     */
    public CourseResourceSerializer getAdjacentLive() {
        return adjacentLive;
    }

    public void setAdjacentLive(CourseResourceSerializer adjacentLive) {
        this.adjacentLive = adjacentLive;
    }

    public boolean getHasEnrollVoucher() {
        return hasEnrollVoucher;
    }

    public void setHasEnrollVoucher(boolean hasEnrollVoucher) {
        this.hasEnrollVoucher = hasEnrollVoucher;
    }

    public boolean getCanScanUserEnrollVoucher() {
        return canScanUserEnrollVoucher;
    }

    public void setCanScanUserEnrollVoucher(boolean canScanUserEnrollVoucher) {
        this.canScanUserEnrollVoucher = canScanUserEnrollVoucher;
    }

    /**
     * Boxed Long, so it is null when create_user_id is missing; unboxing it into a primitive long
     * would throw a NullPointerException.
     */
    public Long getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(Long createUserId) {
        this.createUserId = createUserId;
    }

    public List<ProjectSetting> getProjectSettings() {
        return projectSettings;
    }

    public void setProjectSettings(List<ProjectSetting> projectSettings) {
        this.projectSettings = projectSettings;
    }

    /**
     * Returns the stored map itself, with untyped values, so casts and null-checks are left to the
     * caller.
     */
    public HashMap getBizViewConfig() {
        return bizViewConfig;
    }

    public void setBizViewConfig(HashMap bizViewConfig) {
        this.bizViewConfig = bizViewConfig;
    }

}

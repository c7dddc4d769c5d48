/*
 * Holds the introduction data for one training, mapped field by field from JSON keys through
 * Jackson's @JsonProperty and kept as a DBFlow BaseModel. Besides scalar settings for
 * registration, study period, course selection, visibility and hours, it nests TrainShareInfo,
 * AppraiseStatInfo and SourceInfo objects, a list of selected TrainCourse objects and a raw map of
 * view settings. Most accessors just read or write a field. The four time getters for registration
 * and study start and end differ: they rewrite a null field to an empty string before returning
 * it.
 */
package com.nd.hy.e.train.certification.data.model;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class TrainInfoIntro extends BaseModel implements Serializable {
    /**
     * 不需要-0
     */
    public static final int NOT_REQUIRE = 0;
    /**
     * 免审-1
     */
    public static final int NOT_AUDIT = 1;
    /**
     * 需要当前批次管理员审核-2
     */
    public static final int NEED_AUDIT = 2;
    /**
     * 线下-3 无报名 退选界面
     */
    public static final int OFF_LINE = 3;
    @JsonProperty("id")
    private String id;

    @JsonProperty("project_id")
    private int projectId;

    @JsonProperty("title")
    private String title;

    @JsonProperty("description")
    private String description;

    /**
     * coverUrl and cover come from two separate JSON keys, cover_url and cover. Neither getter
     * falls back to the other when one is missing.
     */
    @JsonProperty("cover_url")
    private String coverUrl;

    @JsonProperty("cover")
    private String cover;

    @JsonProperty("attention")
    private String attention;

    /**
     * 选课配置：1.确认选课；2.直接加入；3.不需要选课
     */
    @JsonProperty("select_course_config")
    private int selectCourseConfig;

    @JsonProperty("select_course_caption")
    private String selectCourseCaption;


    /**
     * 可见配置：0.当前可见；1. 当前不可见，解锁条件解锁；2.永远不可见，解锁条件解锁
     */
    @JsonProperty("visible_config")
    private int visibleConfig;


    /**
     * 解锁条件：0.尚未满足解锁条件；1.已经满足解锁条件
     */
    @JsonProperty("unlock_criteria")
    private int unlockCriteria;


    /**
     * requireCourseCount and optionCourseCount are counts as reported by the server. They are
     * never recomputed from selectedCourses.
     */
    @JsonProperty("require_course_count")
    private int requireCourseCount;

    @JsonProperty("option_course_count")
    private int optionCourseCount;

    /**
     * 考试个数
     */
    @JsonProperty("exam_count")
    private int examCount;
    @JsonProperty("user_count")
    private int userCount;

    /**
     * requireHour and optionHour are kept apart from demandRequireHour and demandOptionHour. This
     * class does no comparison between them.
     */
    @JsonProperty("require_hour")
    private double requireHour;

    @JsonProperty("option_hour")
    private double optionHour;


    /**
     * 报名开始时间
     */
    @JsonProperty("regist_start_time")
    private String registStartTime;


    /**
     * registEndTime pairs with registStartTime. Both are stored as raw strings, and no parsing or
     * ordering check happens here.
     */
    @JsonProperty("regist_end_time")
    private String registEndTime;


    /**
     * 学习时间限制类型 0:  不限制; 1:  按天数限制; 2:  按具体时间限制
     */
    @JsonProperty("study_time_limit_type")
    private int studyTimeLimitType;

    /**
     * 批次学习开始时间,(该字段为学习时长类型为 2 有效)
     */
    @JsonProperty("study_start_time")
    private String studyStartTime;


    /**
     * As with studyStartTime, the field comment ties this value to studyTimeLimitType 2. The
     * getter still returns it whatever the limit type is.
     */
    @JsonProperty("study_end_time")
    private String studyEndTime;


    /**
     * 天数如果0的话 那么视作不限制
     */
    @JsonProperty("study_days")
    private int studyDays;

    /**
     * regist_type 需要审核状态（报名类型）
     */
    @JsonProperty("regist_type")
    private int registType;

    /**
     * 报名须知
     */
    @JsonProperty("regist_attention")
    private String registAttention;


    /**
     * 总必修最低要求学时 系列课专用
     */
    @JsonProperty("demand_require_hour")
    private double demandRequireHour;

    /**
     * 总选修最低要求学时 系列课专用
     */
    @JsonProperty("demand_option_hour")
    private double demandOptionHour;

    /**
     * serverTime is kept as a raw string. Unlike the time fields above, its getter does not
     * replace null, so getServerTime can return null.
     */
    @JsonProperty("server_time")
    private String serverTime;


    /**
     * 限额
     */
    @JsonProperty("regist_num_limit")
    private int registNumLimit;

    /**
     * trainStatus, further down, maps to the JSON key user_train_learn_status. Because the
     * annotation fixes the key, renaming the Java field does not change what is read.
     */
    @JsonProperty("enabled")
    private boolean enabled;

    /**
     * 个人对该训练的学习状态
     */
    @JsonProperty("user_train_learn_status")
    private int trainStatus;

    @JsonProperty("course_hour")
    private double courseHour;

    @JsonProperty("demand_course_hour")
    private double demandCourseHour;

    /**
     * registNum and registNumLimit are both plain ints. Nothing here checks registNum against the
     * limit, and a limit of 0 is stored like any other number.
     */
    @JsonProperty("regist_num")
    private int registNum;

    /**
     * 课程期限显示方式 1、全部隐藏；2、只显示截止时间
     */
    @JsonProperty("period_display_type")
    private int periodDisplayType;

    /**
     * 是否有报名凭证
     */
    @JsonProperty("has_enroll_voucher")
    private boolean hasEnrollVoucheer;

    /**
     * 当前用户是否有权限扫描二维码
     */
    @JsonProperty("can_scan_user_enroll_voucher")
    private boolean canScanUserEnrollVoucher;

    /**
     * Jackson builds each nested object from its JSON sub-object. Each one stays null when its key
     * is absent.
     */
    @JsonProperty("train_share_info")
    private TrainShareInfo trainShareInfo;


    @JsonProperty("appraise_stat_info")
    private AppraiseStatInfo appraiseStatInfo;

    @JsonProperty("source_info")
    private SourceInfo sourceInfo;

    private List<TrainCourse> selectedCourses;
    /**
     * isAccessed is a boxed Boolean, so an absent is_accessed key leaves it null. getIsAccessed
     * then returns null, and unboxing that into a boolean would throw.
     */
    @JsonProperty("is_accessed")
    private Boolean isAccessed;

    /**
     * bizViewConfig is a raw HashMap with no setter in this class, so it is filled through the
     * annotated field. getBizViewConfig returns the map itself, so changes made to it show on this
     * object.
     */
    @JsonProperty("biz_view_config")
    private HashMap bizViewConfig;

    public TrainInfoIntro() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public Boolean getIsAccessed() {
        return isAccessed;
    }

    public void setIsAccessed(Boolean accessed) {
        isAccessed = accessed;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTrainStatus(int trainStatus) {
        this.trainStatus = trainStatus;
    }

    public int getTrainStatus() {
        return trainStatus;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setSelectedCourses(List<TrainCourse> selectedCourses) {
        this.selectedCourses = selectedCourses;
    }

    public List<TrainCourse> getSelectedCourses() {
        return selectedCourses;
    }

    public void setSourceInfo(SourceInfo sourceInfo) {
        this.sourceInfo = sourceInfo;
    }

    public SourceInfo getSourceInfo() {
        return sourceInfo;
    }

    /**
     * selectCourseConfig holds 1, 2 or 3 according to its field comment. The setter accepts any
     * int without checking.
     */
    public void setSelectCourseConfig(int selectCourseConfig) {
        this.selectCourseConfig = selectCourseConfig;
    }

    public void setSelectCourseCaption(String selectCourseCaption) {
        this.selectCourseCaption = selectCourseCaption;
    }

    public void setVisibleConfig(int visibleConfig) {
        this.visibleConfig = visibleConfig;
    }

    public void setAppraiseStatInfo(AppraiseStatInfo appraiseStatInfo) {
        this.appraiseStatInfo = appraiseStatInfo;
    }

    public void setTrainShareInfo(TrainShareInfo trainShareInfo) {
        this.trainShareInfo = trainShareInfo;
    }

    public int getSelectCourseConfig() {
        return selectCourseConfig;
    }

    public String getSelectCourseCaption() {
        return selectCourseCaption;
    }

    public int getVisibleConfig() {
        return visibleConfig;
    }

    public AppraiseStatInfo getAppraiseStatInfo() {
        return appraiseStatInfo;
    }

    public TrainShareInfo getTrainShareInfo() {
        return trainShareInfo;
    }

    /**
     * Per the comments on the two fields, unlockCriteria only matters when visibleConfig is 1 or
     * 2. The two values are still stored independently.
     */
    public void setUnlockCriteria(int unlockCriteria) {
        this.unlockCriteria = unlockCriteria;
    }

    public int getUnlockCriteria() {
        return unlockCriteria;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getAttention() {
        return attention;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    public int getRequireCourseCount() {
        return requireCourseCount;
    }

    public void setRequireCourseCount(int requireCourseCount) {
        this.requireCourseCount = requireCourseCount;
    }

    public int getOptionCourseCount() {
        return optionCourseCount;
    }

    public void setOptionCourseCount(int optionCourseCount) {
        this.optionCourseCount = optionCourseCount;
    }

    public int getExamCount() {
        return examCount;
    }

    public void setExamCount(int examCount) {
        this.examCount = examCount;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public double getRequireHour() {
        return requireHour;
    }

    public void setRequireHour(double requireHour) {
        this.requireHour = requireHour;
    }

    public double getOptionHour() {
        return optionHour;
    }

    public void setOptionHour(double optionHour) {
        this.optionHour = optionHour;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so a missing start time is replaced in the
     * field by "" and this getter never returns null. For example, after setRegistStartTime(null),
     * getRegistStartTime() returns "", and later reads see "" too.
     */
    public String getRegistStartTime() {
        if (TextUtils.isEmpty(registStartTime)) {
            registStartTime = "";
        }
        return registStartTime;
    }

    public void setRegistStartTime(String registStartTime) {
        this.registStartTime = registStartTime;
    }

    /**
     * Applies the same normalisation as getRegistStartTime: null becomes "" in the field itself.
     */
    public String getRegistEndTime() {
        if (TextUtils.isEmpty(registEndTime)) {
            registEndTime = "";
        }
        return registEndTime;
    }

    public void setRegistEndTime(String registEndTime) {
        this.registEndTime = registEndTime;
    }

    public int getStudyTimeLimitType() {
        return studyTimeLimitType;
    }

    public void setStudyTimeLimitType(int studyTimeLimitType) {
        this.studyTimeLimitType = studyTimeLimitType;
    }

    /**
     * Turns null into "" like the registration time getters, so callers can test for an empty
     * string instead of null.
     */
    public String getStudyStartTime() {
        if (TextUtils.isEmpty(studyStartTime)) {
            studyStartTime = "";
        }
        return studyStartTime;
    }

    public void setStudyStartTime(String studyStartTime) {
        this.studyStartTime = studyStartTime;
    }

    /**
     * Applies the same null-to-empty rewrite as getStudyStartTime.
     */
    public String getStudyEndTime() {
        if (TextUtils.isEmpty(studyEndTime)) {
            studyEndTime = "";
        }
        return studyEndTime;
    }

    public void setStudyEndTime(String studyEndTime) {
        this.studyEndTime = studyEndTime;
    }

    /**
     * A studyDays of 0 is returned as 0, and the field comment treats it as no limit. Callers must
     * test for 0 before using the number as a length of days.
     */
    public int getStudyDays() {
        return studyDays;
    }

    public void setStudyDays(int studyDays) {
        this.studyDays = studyDays;
    }

    public int getRegistType() {
        return registType;
    }

    public void setRegistType(int registType) {
        this.registType = registType;
    }

    public String getRegistAttention() {
        return registAttention;
    }

    public void setRegistAttention(String registAttention) {
        this.registAttention = registAttention;
    }

    /**
     * demandRequireHour and demandOptionHour are marked for series courses only. For other
     * trainings they hold whatever the server sent, or 0.0 when the key is absent.
     */
    public double getDemandRequireHour() {
        return demandRequireHour;
    }

    public void setDemandRequireHour(double demandRequireHour) {
        this.demandRequireHour = demandRequireHour;
    }

    public double getDemandOptionHour() {
        return demandOptionHour;
    }

    public void setDemandOptionHour(double demandOptionHour) {
        this.demandOptionHour = demandOptionHour;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public int getRegistNumLimit() {
        return registNumLimit;
    }

    public void setRegistNumLimit(int registNumLimit) {
        this.registNumLimit = registNumLimit;
    }

    /**
     * courseHour and demandCourseHour are separate from the require and option hour pairs. No
     * total is derived from those pairs here.
     */
    public double getCourseHour() {
        return courseHour;
    }

    public void setCourseHour(double courseHour) {
        this.courseHour = courseHour;
    }

    public double getDemandCourseHour() {
        return demandCourseHour;
    }

    public void setDemandCourseHour(double demandCourseHour) {
        this.demandCourseHour = demandCourseHour;
    }

    public int getRegistNum() {
        return registNum;
    }

    public void setRegistNum(int registNum) {
        this.registNum = registNum;
    }

    /**
     * Per the field comment, 1 hides all period text and 2 shows only the end time. Any other
     * value, including the default 0 when the key is absent, is passed through unchanged.
     */
    public int getPeriodDisplayType() {
        return periodDisplayType;
    }

    public void setPeriodDisplayType(int periodDisplayType) {
        this.periodDisplayType = periodDisplayType;
    }

    /**
     * The accessor names keep the field spelling hasEnrollVoucheer, while the JSON key
     * has_enroll_voucher is fixed by the annotation.
     */
    public boolean isHasEnrollVoucheer() {
        return hasEnrollVoucheer;
    }

    public void setHasEnrollVoucheer(boolean hasEnrollVoucheer) {
        this.hasEnrollVoucheer = hasEnrollVoucheer;
    }

    /**
     * canScanUserEnrollVoucher is a plain boolean, so an absent key reads as false.
     */
    public boolean isCanScanUserEnrollVoucher() {
        return canScanUserEnrollVoucher;
    }

    public void setCanScanUserEnrollVoucher(boolean canScanUserEnrollVoucher) {
        this.canScanUserEnrollVoucher = canScanUserEnrollVoucher;
    }

    /**
     * Returns the raw map. Its keys and values are untyped, so callers must cast entries
     * themselves.
     */
    public HashMap getBizViewConfig() {
        return bizViewConfig;
    }
}

/*
 * Describes one course inside a training, read from JSON through Jackson's @JsonProperty mappings
 * and kept as a DBFlow BaseModel. Besides the server fields, it carries isSelected, a local flag
 * with no JSON name. Two boolean helpers, isExperienceType and isRequire, read the int codes
 * experienceType and courseType. Serializable lets whole instances travel by Java serialization.
 */
package com.nd.hy.e.train.certification.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class TrainCourse extends BaseModel implements Serializable {

    /**
     * courseId comes from course_id, while trainCourseId is filled from the JSON key id. They are
     * separate values and must not be swapped.
     */
    @JsonProperty("course_id")
    private String courseId;
    /**
     * 为course/lesson的id
     */
    @JsonProperty("id")
    private String trainCourseId;

    @JsonProperty("train_id")
    private String trainId;

    @JsonProperty("business_type")
    private String businessType;

    /**
     * 0标识 gy 课程
     */
    public static final int SOURCE_COURSE = 0;
    /**
     * 1标识 批次下的微课
     */
    public static final int SOURCE_LESSON = 1;

    /**
     * 来源: SOURCE_COURSE 或 SOURCE_LESSON
     */
    @JsonProperty("source")
    private Integer source;

    /**
     * 是否体验课
     */
    @JsonProperty("experience_type")
    private int experienceType;

    /**
     * 微课进度
     */
    @JsonProperty("progress")
    private int progress;


    /**
     * These are the candidate values for businessType. The field is a plain String, so any other
     * text from the server is stored unchecked.
     */
    public static final String BUSINESSTYPE_EXERCISE_COURSE = "exercise_course";
    public static final String BUSINESSTYPE_TEACHING_COURSE = "teaching_course";
    public static final String BUSINESSTYPE_OFFLINE_COURSE = "offline_course";//都是指课程 不是线下微课

    public TrainCourse() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * source is a boxed Integer, so when the JSON omits it, getSource returns null rather than 0.
     * Because 0 would be read as SOURCE_COURSE, a caller that unboxes the value must check for
     * null first.
     */
    public Integer getSource() {
        return source;
    }

    public void setSource(Integer source) {
        this.source = source;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }

    public void setExperienceType(int experienceType) {
        this.experienceType = experienceType;
    }

    public int getExperienceType() {
        return experienceType;
    }

    /**
     * Returns true only for experienceType 1. A value of 0, or any other value such as 2, gives
     * false.
     */
    public boolean isExperienceType() {
        return experienceType == 1;
    }

    public String getTrainCourseId() {
        return trainCourseId;
    }

    public void setTrainCourseId(String trainCourseId) {
        this.trainCourseId = trainCourseId;
    }

    public String getTrainId() {
        return trainId;
    }

    public void setTrainId(String trainId) {
        this.trainId = trainId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    /**
     * 课程类型 0：必修 1：选修
     */
    @JsonProperty("course_type")
    private int courseType;
    /**
     * 课程标题
     */
    @JsonProperty("title")
    private String title;
    /**
     * 课程封面id
     */
    @JsonProperty("front_cover_object_id")
    private String frontCoverObjectId;
    /**
     * 课程封面地址
     */
    @JsonProperty("front_cover_url")
    private String frontCoverUrl;
    /**
     * 课程简介
     */
    @JsonProperty("summary")
    private String summary;
    /**
     * 课程学时数
     */
    @JsonProperty("hour")
    private double hour;


    /**
     * 完成课时
     */
    @JsonProperty("finish_hour")
    private double finishHour;
    /**
     * 用户已学习的资源数量
     */
    @JsonProperty("finish_resource_count")
    private int finishResourceCount;
    /**
     * 资源总数量
     */
    @JsonProperty("resource_total_count")
    private int resourceTotalCount;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFrontCoverObjectId() {
        return frontCoverObjectId;
    }

    public void setFrontCoverObjectId(String frontCoverObjectId) {
        this.frontCoverObjectId = frontCoverObjectId;
    }

    public String getFrontCoverUrl() {
        return frontCoverUrl;
    }

    public void setFrontCoverUrl(String frontCoverUrl) {
        this.frontCoverUrl = frontCoverUrl;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public double getHour() {
        return hour;
    }

    public void setHour(double hour) {
        this.hour = hour;
    }

    /**
     * finishHour and hour are both doubles supplied by the server. Nothing here compares them or
     * caps finishHour at hour.
     */
    public double getFinishHour() {
        return finishHour;
    }

    public void setFinishHour(double finishHour) {
        this.finishHour = finishHour;
    }

    public int getCourseType() {
        return courseType;
    }

    /**
     * Returns true only when courseType is 0. Per the course_type comment, 1 means elective, and
     * any other code also yields false, so an unknown type counts as not required.
     */
    public boolean isRequire() {
        return courseType == 0;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    /**
     * 是否选中(选课用)
     */
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * finishResourceCount and resourceTotalCount are independent counts. A caller computing a
     * ratio, such as 3 of 10 resources, must guard against resourceTotalCount being 0.
     */
    public int getFinishResourceCount() {
        return finishResourceCount;
    }

    public void setFinishResourceCount(int finishResourceCount) {
        this.finishResourceCount = finishResourceCount;
    }

    public int getResourceTotalCount() {
        return resourceTotalCount;
    }

    public void setResourceTotalCount(int resourceTotalCount) {
        this.resourceTotalCount = resourceTotalCount;
    }

    /**
     * Uses the same JSON key, period_display_type, as TrainInfoIntro, but here it is stored per
     * course.
     */
    @JsonProperty("period_display_type")
    private int periodDisplayType;

    public int getPeriodDisplayType() {
        return periodDisplayType;
    }

    public void setPeriodDisplayType(int periodDisplayType) {
        this.periodDisplayType = periodDisplayType;
    }
}

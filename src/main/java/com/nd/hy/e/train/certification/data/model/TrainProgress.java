package com.nd.hy.e.train.certification.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.raizlabs.android.dbflow.structure.BaseModel;
import java.io.Serializable;

/**
 * The signed-in user's standing in a training: enrolment (regist_status 2 is enrolled), hours demanded and done, the course studied last.
 */
public class TrainProgress extends BaseModel implements Serializable {

    // Not a server field: set on the device.
    private String trainId;

    @JsonProperty("regist_status")
    private int registStatus;

    @JsonProperty("require_hour")
    private double requireHour;

    @JsonProperty("option_hour")
    private double optionHour;

    @JsonProperty("course_hour")
    private double courseHour;

    @JsonProperty("demand_require_hour")
    private double demandRequireHour;

    @JsonProperty("demand_option_hour")
    private double demandOptionHour;

    @JsonProperty("demand_course_hour")
    private double demandCourseHour;

    @JsonProperty("finish_require_hour")
    private double finishRequireHour;

    @JsonProperty("finish_option_hour")
    private double finishOptionHour;

    @JsonProperty("finish_demand_course_hour")
    private double finishDemandCourseHour;

    @JsonProperty("last_study_course_id")
    private String lastStudyCourseId;

    @JsonProperty("last_study_course_id_source")
    private int last_study_course_id_source;

    @JsonProperty("target_id")
    private String targetId;

    @JsonProperty("target_type")
    private int targetType;

    @JsonProperty("study_time")
    private int studyTime;

    @JsonProperty("last_study_date")
    private String lastStudyDate;

    @JsonProperty("begin_study_date")
    private String beginStudyDate;

    @JsonProperty("user_train_study_status")
    private int userTrainStudyStatus;

    @JsonProperty("last_study_course_name")
    private String lastStudyCourseName;

    @JsonProperty("progress")
    private int progress;

    @JsonProperty("finish_resource_count")
    private int finishResourceCount;

    @JsonProperty("resource_total_count")
    private int resourceTotalCount;

    public String getTrainId() {
        return trainId;
    }

    public void setTrainId(String trainId) {
        this.trainId = trainId;
    }

    public int getRegistStatus() {
        return registStatus;
    }

    public void setRegistStatus(int registStatus) {
        this.registStatus = registStatus;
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

    public double getCourseHour() {
        return courseHour;
    }

    public void setCourseHour(double courseHour) {
        this.courseHour = courseHour;
    }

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

    public double getDemandCourseHour() {
        return demandCourseHour;
    }

    public void setDemandCourseHour(double demandCourseHour) {
        this.demandCourseHour = demandCourseHour;
    }

    public double getFinishRequireHour() {
        return finishRequireHour;
    }

    public void setFinishRequireHour(double finishRequireHour) {
        this.finishRequireHour = finishRequireHour;
    }

    public double getFinishOptionHour() {
        return finishOptionHour;
    }

    public void setFinishOptionHour(double finishOptionHour) {
        this.finishOptionHour = finishOptionHour;
    }

    public double getFinishDemandCourseHour() {
        return finishDemandCourseHour;
    }

    public void setFinishDemandCourseHour(double finishDemandCourseHour) {
        this.finishDemandCourseHour = finishDemandCourseHour;
    }

    public String getLastStudyCourseId() {
        return lastStudyCourseId;
    }

    public void setLastStudyCourseId(String lastStudyCourseId) {
        this.lastStudyCourseId = lastStudyCourseId;
    }

    public int getLast_study_course_id_source() {
        return last_study_course_id_source;
    }

    public void setLast_study_course_id_source(int last_study_course_id_source) {
        this.last_study_course_id_source = last_study_course_id_source;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public int getStudyTime() {
        return studyTime;
    }

    public void setStudyTime(int studyTime) {
        this.studyTime = studyTime;
    }

    public String getLastStudyDate() {
        return lastStudyDate;
    }

    public void setLastStudyDate(String lastStudyDate) {
        this.lastStudyDate = lastStudyDate;
    }

    public String getBeginStudyDate() {
        return beginStudyDate;
    }

    public void setBeginStudyDate(String beginStudyDate) {
        this.beginStudyDate = beginStudyDate;
    }

    public int getUserTrainStudyStatus() {
        return userTrainStudyStatus;
    }

    public void setUserTrainStudyStatus(int userTrainStudyStatus) {
        this.userTrainStudyStatus = userTrainStudyStatus;
    }

    public String getLastStudyCourseName() {
        return lastStudyCourseName;
    }

    public void setLastStudyCourseName(String lastStudyCourseName) {
        this.lastStudyCourseName = lastStudyCourseName;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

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

    /** Where the course studied last comes from (1: a business course). */
    public int getLastStudyCourseIdSource() {
        return last_study_course_id_source;
    }

}

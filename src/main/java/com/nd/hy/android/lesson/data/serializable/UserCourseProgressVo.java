/*
 * Holds one learner's progress in a course as read from JSON: time, period, resource counts, stars
 * and scores, plus completion status and timestamps. Most of these come as an effective value next
 * to a total. The class has no converter of its own and reaches the database inside CourseUserVo,
 * whose list converter writes it as nested JSON under the progress key. Every field maps to a
 * snake_case key through @JsonProperty, and absent numeric keys leave the Java default of 0.
 */
package com.nd.hy.android.lesson.data.serializable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * 课程下学员学习进度
 *
 */
public class UserCourseProgressVo implements Serializable {

    /**
     * Bound to the key "id", separate from the user_id and business_course_id keys below.
     */
    @JsonProperty("id")
    private String id;
    @JsonProperty("user_id")
    private String userId;
    @JsonProperty("business_course_id")
    private String businessCourseId;
    /**
     * Effective and total values come in pairs: effectiveTime against totalTime, and likewise for
     * periods, stars and scores. No ratio is computed in this class, so progressPercent is taken
     * as sent.
     */
    @JsonProperty("effective_time")
    private int effectiveTime;
    @JsonProperty("total_time")
    private int totalTime;
    /**
     * Periods come twice: as a double here and as an int in the _raw field below, each read from
     * its own key. Nothing in this class converts one form into the other.
     */
    @JsonProperty("effective_period")
    private double effectivePeriod;
    @JsonProperty("effective_period_raw")
    private int effectivePeriodRaw;
    @JsonProperty("total_period")
    private double totalPeriod;
    @JsonProperty("total_period_raw")
    private int totalPeriodRaw;
    @JsonProperty("period_unit")
    private String periodUnit;
    /**
     * Read as sent; this class never derives it from the counts or times.
     */
    @JsonProperty("progress_percent")
    private int progressPercent;
    /**
     * Three resource counts are kept apart, finished, effective and total, each from its own key.
     */
    @JsonProperty("finish_resource_count")
    private int finishResourceCount;
    @JsonProperty("effective_resource_count")
    private int effectiveResourceCount;
    @JsonProperty("resource_total_count")
    private int resourceTotalCount;
    @JsonProperty("effective_star")
    private int effectiveStar;
    @JsonProperty("total_star")
    private int totalStar;
    @JsonProperty("effective_score")
    private int effectiveScore;
    @JsonProperty("total_score")
    private int totalScore;
    @JsonProperty("avg_score")
    private int avgScore;
    /**
     * The time fields here and below are kept as strings exactly as sent, with no parsing into
     * Date.
     */
    @JsonProperty("finish_time")
    private String finishTime; // 完成时间
    /**
     * status and pass_status are separate int keys; an absent key reads as 0, which cannot be told
     * apart from a sent 0.
     */
    @JsonProperty("status")
    private int status;
    /**
     * Field and accessors keep the underscore of the JSON key: getPass_status and setPass_status.
     */
    @JsonProperty("pass_status")
    private int pass_status;
    @JsonProperty("create_time")
    private String createTime;
    @JsonProperty("evaluate_time")
    private String evaluateTime;
    @JsonProperty("update_time")
    private String updateTime;

    public UserCourseProgressVo() {
        // Never runs, since Boolean.FALSE unboxes to false; its only effect is a reference to
        // Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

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

    public String getBusinessCourseId() {
        return businessCourseId;
    }

    public void setBusinessCourseId(String businessCourseId) {
        this.businessCourseId = businessCourseId;
    }

    public int getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(int effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    /**
     * Returns the double form; getEffectivePeriodRaw returns the separately sent int form.
     */
    public double getEffectivePeriod() {
        return effectivePeriod;
    }

    public void setEffectivePeriod(double effectivePeriod) {
        this.effectivePeriod = effectivePeriod;
    }

    public double getTotalPeriod() {
        return totalPeriod;
    }

    public void setTotalPeriod(double totalPeriod) {
        this.totalPeriod = totalPeriod;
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

    public String getPeriodUnit() {
        return periodUnit;
    }

    public void setPeriodUnit(String periodUnit) {
        this.periodUnit = periodUnit;
    }

    public int getProgressPercent() {
        return progressPercent;
    }

    public void setProgressPercent(int progressPercent) {
        this.progressPercent = progressPercent;
    }

    public int getFinishResourceCount() {
        return finishResourceCount;
    }

    public void setFinishResourceCount(int finishResourceCount) {
        this.finishResourceCount = finishResourceCount;
    }

    public int getEffectiveResourceCount() {
        return effectiveResourceCount;
    }

    public void setEffectiveResourceCount(int effectiveResourceCount) {
        this.effectiveResourceCount = effectiveResourceCount;
    }

    public int getResourceTotalCount() {
        return resourceTotalCount;
    }

    public void setResourceTotalCount(int resourceTotalCount) {
        this.resourceTotalCount = resourceTotalCount;
    }

    public int getEffectiveStar() {
        return effectiveStar;
    }

    public void setEffectiveStar(int effectiveStar) {
        this.effectiveStar = effectiveStar;
    }

    public int getTotalStar() {
        return totalStar;
    }

    public void setTotalStar(int totalStar) {
        this.totalStar = totalStar;
    }

    public int getEffectiveScore() {
        return effectiveScore;
    }

    public void setEffectiveScore(int effectiveScore) {
        this.effectiveScore = effectiveScore;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    /**
     * Read as sent; not computed here from effectiveScore or totalScore.
     */
    public int getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(int avgScore) {
        this.avgScore = avgScore;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public int getPass_status() {
        return pass_status;
    }

    public void setPass_status(int pass_status) {
        this.pass_status = pass_status;
    }

    public String getEvaluateTime() {
        return evaluateTime;
    }

    public void setEvaluateTime(String evaluateTime) {
        this.evaluateTime = evaluateTime;
    }
}

/*
 * Describes one exam attached to a training, read from JSON through Jackson's @JsonProperty
 * mappings and kept as a DBFlow BaseModel, with a nested ExamAccessRule for its access rules.
 * Score and attempt fields use sentinel numbers rather than nulls. The exception is
 * bestPassStatus, a boxed Boolean, so that null can mean no result.
 */
package com.nd.hy.e.train.certification.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class TrainIntroExam extends BaseModel implements Serializable {
    /**
     * These int codes are compared with examSourceType. The V3_ strings below are a separate set
     * of names for the exam kind, used when adding an exam.
     */
    public static final int STANDARD_EXAM = 0;//普通考试
    public static final int ONLINE_EXAM = 1;//线上考试

    public static final String V3_ONLINE_EXAM = "online_exam";//addExam接口用到的
    public static final String V3_OFFLINE_EXAM = "offline_exam";//addExam接口用到的

    @JsonProperty("exam_id")
    private String examId;

    @JsonProperty("train_id")
    private String trainId;

    @JsonProperty("title")
    private String title;

    /**
     * beginTime and endTime stay raw strings. Unlike TrainInfoIntro's time getters, these return
     * null when the key was absent.
     */
    @JsonProperty("begin_time")
    private String beginTime;

    @JsonProperty("end_time")
    private String endTime;

    @JsonProperty("duration")
    private int duration;


    /**
     * examStatus is an int code with no constants in this class. lastUserExamStatus below is a
     * different field with its own -1 sentinel.
     */
    @JsonProperty("exam_status")
    private int examStatus;
    /**
     * 总分
     */
    @JsonProperty("total_score")
    private float totalScore;
    /**
     * 合格分
     */
    @JsonProperty("passing_score")
    private float passingScore;

    /**
     * -1表示无限次数   大于0表示可以考试次数  0表示不能考试了(统一成0)
     */
    @JsonProperty("exam_chance")
    private int examChance;

    /**
     * No rule in this class links examTimes to examChance. examChance alone encodes how many more
     * attempts are allowed: -1 allows any number, 3 allows three and 0 allows none.
     */
    @JsonProperty("exam_times")
    private int examTimes;
    /**
     * -1标识 没有最佳成绩
     */
    @JsonProperty("best_score")
    private float bestScore;
    /**
     * null标识 没有最佳考试状况
     */
    @JsonProperty("best_pass_status")
    private Boolean bestPassStatus;
    /**
     * -1标识 还没考试
     */
    @JsonProperty("last_user_exam_status")
    private int lastUserExamStatus;
    /**
     * 考试规则
     */
    @JsonProperty("exam_access_rule")
    private ExamAccessRule examAccessRule;


    /**
     * 考试来源类型: STANDARD_EXAM 或 ONLINE_EXAM
     */
    @JsonProperty("exam_source_type")
    private int examSourceType;

    @JsonProperty("business_type")
    private String businessType;

    public TrainIntroExam() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getTrainId() {
        return trainId;
    }

    public void setTrainId(String trainId) {
        this.trainId = trainId;
    }

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    /**
     * The ExamAccessRule comes from the nested exam_access_rule object and is null when the key is
     * absent. ExamAccessRuleConverter in this package converts that type to and from a String for
     * DBFlow.
     */
    public ExamAccessRule getExamAccessRule() {
        return examAccessRule;
    }

    public void setExamAccessRule(ExamAccessRule examAccessRule) {
        this.examAccessRule = examAccessRule;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getExamStatus() {
        return examStatus;
    }

    public void setExamStatus(int examStatus) {
        this.examStatus = examStatus;
    }

    public float getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(float totalScore) {
        this.totalScore = totalScore;
    }

    public float getPassingScore() {
        return passingScore;
    }

    public void setPassingScore(float passingScore) {
        this.passingScore = passingScore;
    }

    public int getExamChance() {
        return examChance;
    }

    public void setExamChance(int examChance) {
        this.examChance = examChance;
    }

    public int getExamTimes() {
        return examTimes;
    }

    public void setExamTimes(int examTimes) {
        this.examTimes = examTimes;
    }

    /**
     * bestScore is a float, and -1 is represented exactly, so the sentinel compares equal. Callers
     * should test for -1 before showing it: a bestScore of -1 with totalScore 100 means there is
     * no best score, not a score of -1 out of 100.
     */
    public float getBestScore() {
        return bestScore;
    }

    public void setBestScore(float bestScore) {
        this.bestScore = bestScore;
    }

    /**
     * Returns null when there is no best result. Unboxing that into a boolean would throw, so
     * compare with Boolean.TRUE or check for null first.
     */
    public Boolean getBestPassStatus() {
        return bestPassStatus;
    }

    public void setBestPassStatus(Boolean bestPassStatus) {
        this.bestPassStatus = bestPassStatus;
    }

    public int getLastUserExamStatus() {
        return lastUserExamStatus;
    }

    public void setLastUserExamStatus(int lastUserExamStatus) {
        this.lastUserExamStatus = lastUserExamStatus;
    }

    /**
     * examSourceType is a plain int, so an absent key reads as 0, which is STANDARD_EXAM.
     */
    public int getExamSourceType() {
        return examSourceType;
    }

    public void setExamSourceType(int examSourceType) {
        this.examSourceType = examSourceType;
    }

    /**
     * businessType is a free string, separate from examSourceType. No check ties the two together.
     */
    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }
}

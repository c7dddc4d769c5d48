/*
 * Counts of a user's study items per status, read from JSON: studying, finish, checking,
 * enrolling, required courses and studying required courses. It also holds two task counts and
 * did, which carry no JSON key annotation and are set through their setters. The class extends
 * DBFlow's BaseModel for persistence and implements Serializable so the whole object can be passed
 * as one value.
 */
package com.nd.hy.android.elearning.mystudy.module;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class MyStudyStatusCountVo extends BaseModel implements Serializable {
    private String did;


    /**
     * These counts are ints, so a key missing from the JSON leaves the count at 0. An absent count
     * and a real zero therefore look the same to readers.
     */
    @JsonProperty("studying_count")
    private int studyingCount;

    @JsonProperty("finish_count")
    private int finishCount;

    @JsonProperty("checking_count")
    private int checkingCount;

    @JsonProperty("enrolling_count")
    private int enrollingCount;

    @JsonProperty("require_course_count")
    private int requireCourseCount;

    @JsonProperty("studying_require_course_count")
    private int studyingRequireCourseCount;

    /**
     * Not annotated with a JSON key, unlike the counts above. A fresh instance holds 0 here until
     * setTaskCompleteCount or setTaskStudyingCount is called.
     */
    private int taskCompleteCount;

    private int taskStudyingCount;

    public MyStudyStatusCountVo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setTaskStudyingCount(int taskStudyingCount) {
        this.taskStudyingCount = taskStudyingCount;
    }

    public void setTaskCompleteCount(int taskCompleteCount) {
        this.taskCompleteCount = taskCompleteCount;
    }

    public int getTaskStudyingCount() {
        return taskStudyingCount;
    }

    public int getTaskCompleteCount() {
        return taskCompleteCount;
    }

    public int getStudyingRequireCourseCount() {
        return studyingRequireCourseCount;
    }

    public void setStudyingRequireCourseCount(int studyingRequireCourseCount) {
        this.studyingRequireCourseCount = studyingRequireCourseCount;
    }

    public int getCheckingCount() {
        return checkingCount;
    }

    public void setCheckingCount(int checkingCount) {
        this.checkingCount = checkingCount;
    }

    public int getEnrollingCount() {
        return enrollingCount;
    }

    public void setEnrollingCount(int enrollingCount) {
        this.enrollingCount = enrollingCount;
    }

    public int getStudyingCount() {
        return studyingCount;
    }

    public void setStudyingCount(int studyingCount) {
        this.studyingCount = studyingCount;
    }

    public int getFinishCount() {
        return finishCount;
    }

    public void setFinishCount(int finishCount) {
        this.finishCount = finishCount;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public int getRequireCourseCount() {
        return requireCourseCount;
    }

    public void setRequireCourseCount(int requireCourseCount) {
        this.requireCourseCount = requireCourseCount;
    }
}

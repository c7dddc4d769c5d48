/*
 * Plain view model for one course exam entry, filled through public fields; examStatus stays
 * UNKNOWN until a status is assigned.
 */
package com.nd.hy.android.lesson.model;

public class CourseExamVM {
    public String id;
    public String businessType;
    public String name;
    public String status;
    public String duration;
    public boolean hasScore;
    public String score;
    public boolean isPassed;
    public String time;
    public boolean enableClick;
    public int examSourceType;
    public boolean isRegist;
    public boolean isNeedAutoAccess;

    public ExamStatus examStatus = ExamStatus.UNKNOWN;

    public enum ExamStatus {
        UNKNOWN,
        INSUFFICIENT_HOURS,
        UPCOMING,
        FINISHED,
        FINISHED_AND_SCORE,
        NO_CHANCE,
        START,
        RETRY,
        CONTINUE,
        NEED_CORRECT
    }

}

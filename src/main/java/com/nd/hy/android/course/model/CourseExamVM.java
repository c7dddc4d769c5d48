/*
 * Public-field view model for one row of a course exam list. CourseExamConverter fills it in with
 * a status label, a status enum, a time label, a score label and registration and click flags.
 * examStatus starts as UNKNOWN, so a row that no branch of the converter sets still has a value.
 */
package com.nd.hy.android.course.model;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 课程考试列表数据模型类
 */
public class CourseExamVM {

    /**
     * 考试id
     */
    public String id;
    /**
     * 考试名称
     */
    public String name;
    /**
     * 考试时间时间
     */
    public String time;
    /**
     * 考试时长（单位：小时）
     */
    public String duration;
    /**
     * 考试状态
     */
    public String status;
    /**
     * 考试状态（对应枚举类）
     */
    public ExamStatus examStatus = ExamStatus.UNKNOWN;

    public CourseExamVM() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The converter sets UNKNOWN for online exams, for logged-out users and for status codes it
     * does not map. It sets the other values from the standard exam status codes.
     */
    public enum ExamStatus {
        UNKNOWN,
        /**
         * 学时不足
         */
        INSUFFICIENT_HOURS,
        /**
         * 未开考
         */
        UPCOMING,
        /**
         * 已结束
         */
        FINISHED,
        /**
         * 已结束且有成绩
         */
        FINISHED_AND_SCORE,
        /**
         * 没有考试次数
         */
        NO_CHANCE,
        /**
         * 开始考试
         */
        START,
        /**
         * 剩余次数
         */
        RETRY,
        /**
         * 可继续
         */
        CONTINUE,
        /**
         * 需批改
         */
        NEED_CORRECT;

        ExamStatus() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * 考试状态是否可点击
     */
    public boolean enableClick;
    /**
     * 是否报名
     */
    public boolean isRegist;
    /**
     * 是否需等待自动报名的考试（无需报名，达到预定条件后会自动报名）
     */
    public boolean isNeedAutoAccess;
    /**
     * 业务类型
     */
    public String businessType;
    /**
     * 是否有成绩
     */
    public boolean hasScore;
    /**
     * 是否通过
     */
    public boolean isPassed;
    /**
     * 成绩
     */
    public String score;

    /**
     * 考试类型：1-在线考试，其余为标准考试
     */
    public int examSourceType;
}

/*
 * Type codes for learning units and business kinds. Several values match Constants exactly:
 * OFFLINE_COURSE, TEACHING_COURSE and EXERCISE_COURSE equal the BUSINESS_TYPE_ codes, and
 * AUXO_TRAIN, OPEN_COURSE and OPEN_COURSE_2 equal the UNIT_TYPE_ codes. A string comparison
 * therefore matches either set.
 */
package com.nd.hy.android.elearning.mystudy.config;

import com.nd.sdp.imapp.fix.Hack;

public class LearningUtilSupportTypeConstants {
    public static final String EXAM = "exam"; //考试
    public static final String EXERCISE = "exercise"; // 练习
    public static final String BUSINESS_COURSE = "business_course";
    public static final String CUSTOM_EXAM = "custom_exam"; // ces
    public static final String STANDARD_EXAM = "standard_exam"; // ses
    public static final String ABILITY_EXAM = "ability_exam"; // aes
    /**
     * The MOOC codes use hyphens where most others use underscores, and matching is on exact text,
     * so the separator matters.
     */
    public static final String MOOC_EXAM = "mooc-exam";
    public static final String MOOC_EXERCISE = "mooc-exercise";
    public static final String MOOC_GRADECOURSE = "mooc-gradecourse";
    public static final String OFFLINE_COURSE = "offline_course"; //线下
    public static final String TEACHING_COURSE = "teaching_course"; //考试
    public static final String EXERCISE_COURSE = "exercise_course"; //练习


    public static final String AUXO_TRAIN = "auxo-train"; //培训
    public static final String AUXO_SPECIALTY = "auxo-specialty"; //专项
    /**
     * AUXO_SPECIALTY and PLAN are the two codes that Constants.UNIT_TYPE_AUXO_TRAIN_PLAN joins
     * with a comma.
     */
    public static final String PLAN = "plan"; //学习计划
    public static final String OPEN_COURSE = "open-course"; //公开课
    public static final String OPEN_COURSE_2 = "opencourse_2"; //公开课2开课
    public static final String COMPETITION = "competition"; // 比赛
    public static final String BARRIER = "barrier"; // 闯关
    public static final String ONLINE_EXAM = "online_exam"; // 在线考试
    public static final String OFFLINE_EXAM = "offline_exam"; // 线下考试


    public LearningUtilSupportTypeConstants() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}

package com.nd.hy.android.e.exam.center.main.common.event;

/**
 * Function:Hermes 事件
 */

public class ExamCenterHermesEvent {

    /**
     * 更新学科的用户积分
     */
    public static final String EXERCISE_CHANGE_SUBJECT_USER_SCORE = "ele.measure.EXERCISE_CHANGE_SUBJECT_USER_SCORE";

    /**
     * 刷新预热页
     */
    public static final String REFRESH_PREPARE_FRAGMENT = "ele.ec.REFRESH_PREPARE_FRAGMENT";

    /**
     * 通知：练习转存（同步）成功
     */
    public static final String ON_EXERCISE_SYNC_SUCCESS = "ele.ec.ON_EXERCISE_SYNC_SUCCESS";

    /**
     * 通知：练习转存（同步）失败
     */
    public static final String ON_EXERCISE_SYNC_ERROR = "ele.ec.ON_EXERCISE_SYNC_ERROR";

    /**
     * 考试列表适用学习认证标志
     */
    public static final String ON_EXAM_CTF_APPLICABLE = "ele.ec.ON_EXAM_CTF_APPLICABLE";

    /**
     * ExamCenter中tag 订制接口检验key
     */
    public static final String METHOD_TAG_FILTER = "method_tag_filter_of_exam_center";


    /**
     * 切换到考试中心列表
     */
    public static final String CHANGE_TO_EXAM_CENTER_LIST = "ele.ec.CHANGE_TO_EXAM_CENTER_LIST";

    /**
     * 考试列表滚动到顶部
     */
    public static final String ON_EXAM_SCROLL_TO_TOP = "ele.ec.ON_EXAM_SCROLL_TO_TOP";
}

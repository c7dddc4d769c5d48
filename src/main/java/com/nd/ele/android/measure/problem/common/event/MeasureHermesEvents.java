/*
 * String constants used as event names inside the measure problem module. They cover public events
 * for submitting, time-out and changing quiz position, callbacks raised from the JS side of the
 * question view, and signals from the container and its preload flow. Every value but one sits
 * under the ele.measure.problem prefix, and sender and receiver must use the exact same string.
 */
package com.nd.ele.android.measure.problem.common.event;

/**
 * 静态事件
 */
public class MeasureHermesEvents {

    /* Public Events */

    /**
     * 提交测验
     */
    public static final String SUBMIT_PAPER = "ele.measure.problem.SUBMIT_PAPER";

    /**时间到*/
    public static final String EXAM_TIME_OUT = "ele.measure.problem.EXAM_TIME_OUT";

    /**
     * The value repeats the field name after the shared prefix, so a listener must compare against
     * this constant rather than a hand-typed string.
     */
    public static final String CHANGE_QUIZ_POSITION = "ele.measure.problem.CHANGE_QUIZ_POSITION";

    /** JS回调 **/

    /**
     * 当题目加载,渲染完成
     */
    public static final String JS_LOAD_QUIZ_FINISHED = "ele.measure.problem.JS_LOAD_QUIZ_FINISHED";

    /**
     * 当批阅试题结束后需要显示是否正确的结果
     */
    public static final String JS_SHOW_RESULT_OR_SUBMIT_BUTTON = "ele.measure.problem.JS_SHOW_RESULT_OR_SUBMIT_BUTTON";

    /**
     * 当前答案列表有变化
     */
    public static final String JS_ON_ANSWER_CHANGE = "ele.measure.problem.JS_ON_ANSWER_CHANGE";

    /**
     * 展示刷题结果
     */
    public static final String JS_SHOW_BRUSH_RESULT = "ele.measure.problem.JS_SHOW_BRUSH_RESULT";

    /**
     * Qti容器一级界面完成加载
     */
    public static final String ON_BODY_LOAD_FINISHED = "ele.measure.problem.ON_BODY_LOAD_FINISHED";

    /**
     * 预加载题目
     */
    public static final String ON_PREPARE_QUIZ = "ele.measure.problem.ON_PREPARE_QUIZ";

    /**
     * 预加载准备完成,可以给二级界面发送数据
     */
    public static final String ON_PREPARE_QUIZ_READY = "ele.measure.problem.ON_PREPARE_QUIZ_READY";

    /**
     * 下一题
     */
    public static final String ON_NEXT_QUIZ = "ele.measure.problem.ON_NEXT_QUIZ";

    /**
     * 监听Container界面返回键
     */
    public static final String CONTAINER_DEVICE_BACK_PRESS = "ele.measure.problem.CONTAINER_DEVICE_BACK_PRESS";

    /**
     * Unlike the others, this value sits under ele.measure rather than ele.measure.problem, so a
     * receiver must match this exact string and not a problem-prefixed form.
     */
    public static final String EXERCISE_CHANGE_SUBJECT_USER_SCORE = "ele.measure.EXERCISE_CHANGE_SUBJECT_USER_SCORE";

}

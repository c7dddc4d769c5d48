/*
 * Fires analytics events for course screens through BaseAnalyticsUtil, with one static method per
 * user action. Each method fixes its event id. Simple ones pass no argument or a single string,
 * while others build a parameter map. The e101 events stamp op_time with System.currentTimeMillis
 * at the moment of the call and put the acted-on id under object_id. Video events put the course
 * under context_id and course events under course_id.
 */
package com.nd.hy.android.course.utils;

import com.nd.hy.android.lesson.core.utils.BaseAnalyticsUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据分析帮助类
 */
public class CourseAnalyticsUtil {
    /**
     * Parameter keys shared by the map-based events; object_id names whatever the event acts on, a
     * course or a resource.
     */
    private static final String EVENT_PARAM_OBJECT_ID = "object_id";
    private static final String EVENT_PARAM_OP_TIME = "op_time";
    /**
     * Prefixes are joined to a suffix: e101_course_ plus study_start gives
     * e101_course_study_start, and e101_video_ plus play gives e101_video_play.
     */
    private static final String EVENT_PREFIX = "e101_course_";
    private static final String EVENT_PREFIX_VIDEO = "e101_video_";

    public CourseAnalyticsUtil() {
        // Boolean.FALSE unboxes to false, so the print never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 精品课程点击分享
     */
    public static void ele2CourseShare() {
        //事件ID
        final String eventId = "ele2_course_share";
        // Ids in the ele2_course_ family are literal strings, not built from the e101 prefixes.
        BaseAnalyticsUtil.triggerAnalyticsEvent(eventId);
    }

    /**
     * 精品课程点击收藏
     */
    public static void ele2CourseCollect() {
        final String eventId = "ele2_course_collect";
        BaseAnalyticsUtil.triggerAnalyticsEvent(eventId);
    }

    /**
     * 精品课程点击评论
     */
    public static void ele2CourseEvacheck() {
        final String eventId = "ele2_course_evacheck";
        BaseAnalyticsUtil.triggerAnalyticsEvent(eventId);
    }

    /**
     * 精品课程点击选课
     */
    public static void ele2CourseApply() {
        final String eventId = "ele2_course_apply";
        BaseAnalyticsUtil.triggerAnalyticsEvent(eventId);
    }

    /**
     * 精品课程点击继续学习
     */
    public static void ele2CourseContinue() {
        final String eventId = "ele2_course_continue";
        BaseAnalyticsUtil.triggerAnalyticsEvent(eventId);
    }

    /**
     * 精品课程点击学习路线
     */
    public static void ele2CourseLdlist() {
        final String eventId = "ele2_course_ldlist";
        BaseAnalyticsUtil.triggerAnalyticsEvent(eventId);
    }

    /**
     * 精品课程进入笔记
     */
    public static void ele2CourseRecord(String courseId) {
        final String eventId = "ele2_course_record";
        // courseId goes through the single-string overload rather than a map, so it carries no
        // op_time and no key name.
        BaseAnalyticsUtil.triggerAnalyticsEvent(eventId, courseId);
    }

    /**
     * 精品课程进入播放页面
     */
    public static void ele2CoursePlay(String courseId) {
        final String eventId = "ele2_course_play";
        BaseAnalyticsUtil.triggerAnalyticsEvent(eventId, courseId);
    }

    /**
     * 精品课程进入课程反馈
     */
    public static void ele2CourseFeedback() {
        final String eventId = "ele2_course_feedback";
        BaseAnalyticsUtil.triggerAnalyticsEvent(eventId);
    }

    /**
     * 精品课程进入设置页面
     */
    public static void ele2CourseSet() {
        final String eventId = "ele2_course_set";
        BaseAnalyticsUtil.triggerAnalyticsEvent(eventId);
    }

    /**
     * 精品课程切换视频质量
     */
    public static void ele2CourseSetItem(String itemInfo) {
        final String eventId = "ele2_course_setitem";
        // The chosen quality description is passed as the single string argument.
        BaseAnalyticsUtil.triggerAnalyticsEvent(eventId, itemInfo);
    }

    /**
     * 精品课程进入考试
     */
    public static void ele2CourseToexam() {
        final String eventId = "ele2_course_toexam";
        BaseAnalyticsUtil.triggerAnalyticsEvent(eventId);
    }


    /**
     * 统计播放结束后操作
     */
    public static void ele2CourseVideoBack(String attemptId, String courseId) {
        //事件ID
        final String eventId = "ele2_course_videoback";
        //事件参数
        Map<String, String> eventParams = new HashMap<>();
        // Unlike the e101 events, this uses a String-valued map with no op_time; the key name
        // holds the course id and id holds the attempt id.
        eventParams.put("id", attemptId);
        eventParams.put("name", courseId);

        BaseAnalyticsUtil.triggerAnalyticsEvent(eventId, eventParams);
    }

    /**
     * 预览课程资源
     *
     * @param resId    资源ID
     * @param courseId 课程ID
     */
    public static void ele2CoursePreview(String resId, String courseId) {
        final String eventId = EVENT_PREFIX + "resource_preview";

        Map<String, Object> eventParams = new HashMap<>();
        // op_time is a Long of milliseconds since the epoch, taken when this method runs.
        eventParams.put(EVENT_PARAM_OP_TIME, System.currentTimeMillis());
        eventParams.put(EVENT_PARAM_OBJECT_ID, resId);
        // The course goes under course_id here, beside the resource id in object_id.
        eventParams.put("course_id", courseId);

        BaseAnalyticsUtil.triggerAnalyticsEvent(eventId, eventParams);
    }

    /**
     * 点击开始课程
     *
     * @param courseId 课程ID
     */
    public static void ele2CourseStartCourse(String courseId) {
        final String eventId = EVENT_PREFIX + "study_start";

        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put(EVENT_PARAM_OP_TIME, System.currentTimeMillis());
        // Starting and continuing a course both send the course id as object_id with no extra
        // keys; only the event suffix differs.
        eventParams.put(EVENT_PARAM_OBJECT_ID, courseId);

        BaseAnalyticsUtil.triggerAnalyticsEvent(eventId, eventParams);
    }

    /**
     * 继续学习课程
     *
     * @param courseId 课程ID
     */
    public static void ele2CourseContinueCourse(String courseId) {
        final String eventId = EVENT_PREFIX + "study_continue";

        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put(EVENT_PARAM_OP_TIME, System.currentTimeMillis());
        eventParams.put(EVENT_PARAM_OBJECT_ID, courseId);

        BaseAnalyticsUtil.triggerAnalyticsEvent(eventId, eventParams);
    }

    /**
     * 自动跳转下个课程资源
     * @param courseId         课程ID
     */
    public static void ele2CourseNextResourceAuto(String curruntResId,String nextResId, String courseId) {
        final String eventId = EVENT_PREFIX + "next_resource_auto";

        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put(EVENT_PARAM_OP_TIME, System.currentTimeMillis());
        // object_id holds the resource being left, and next_resource_id holds the one switched to
        // automatically.
        eventParams.put(EVENT_PARAM_OBJECT_ID, curruntResId);
        eventParams.put("next_resource_id", nextResId);
        eventParams.put("course_id", courseId);

        BaseAnalyticsUtil.triggerAnalyticsEvent(eventId, eventParams);
    }

    /**
     * 播放视频
     *
     * @param resId 资源ID
     */
    public static void ele2CourseVideoPlay(String resId, String courseId) {
        final String eventId = EVENT_PREFIX_VIDEO + "play";

        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put(EVENT_PARAM_OP_TIME, System.currentTimeMillis());
        eventParams.put(EVENT_PARAM_OBJECT_ID, resId);
        // Video events name the course context_id rather than course_id; play, pause and restart
        // send the same three keys.
        eventParams.put("context_id", courseId);

        BaseAnalyticsUtil.triggerAnalyticsEvent(eventId, eventParams);
    }

    /**
     * 暂停视频
     */
    public static void ele2CourseVideoPause(String resId, String courseId) {
        final String eventId = EVENT_PREFIX_VIDEO + "pause";

        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put(EVENT_PARAM_OP_TIME, System.currentTimeMillis());
        eventParams.put(EVENT_PARAM_OBJECT_ID, resId);
        eventParams.put("context_id", courseId);

        BaseAnalyticsUtil.triggerAnalyticsEvent(eventId, eventParams);
    }

    /**
     * 重新播放
     *
     * @param resId 资源ID
     */
    public static void ele2CourseVideoRestart(String resId, String courseId) {
        final String eventId = EVENT_PREFIX_VIDEO + "restart";

        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put(EVENT_PARAM_OP_TIME, System.currentTimeMillis());
        eventParams.put(EVENT_PARAM_OBJECT_ID, resId);
        eventParams.put("context_id", courseId);

        BaseAnalyticsUtil.triggerAnalyticsEvent(eventId, eventParams);
    }

    /**
     * 拖拽视频
     *
     * @param resId     资源ID
     * @param currPos   拖动前的播放位置
     * @param targetPos 拖动后的播放位置
     */
    public static void ele2CourseVideoDrag(String resId, int currPos, int targetPos, String courseId) {
        final String eventId = EVENT_PREFIX_VIDEO + "drag";

        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put(EVENT_PARAM_OP_TIME, System.currentTimeMillis());
        eventParams.put(EVENT_PARAM_OBJECT_ID, resId);
        // Positions are boxed ints in whatever units the caller uses; currPos becomes begin_pos
        // and targetPos becomes end_pos.
        eventParams.put("begin_pos", currPos);
        eventParams.put("end_pos", targetPos);
        eventParams.put("context_id", courseId);

        BaseAnalyticsUtil.triggerAnalyticsEvent(eventId, eventParams);
    }
}

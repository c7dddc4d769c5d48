/*
 * Sends course and video tracking events through BaseAnalyticsUtil. The ele2 calls without a map
 * send the event id alone, or with one id string as the map value, under onEvent. The calls that
 * build a map send it under onEventValue, usually with op_time as the current epoch milliseconds
 * and object_id as the tracked item.
 */
package com.nd.hy.android.lesson.core.utils;

import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Map;

/**
 * 课程埋点
 *
 */
public class CourseAnalyticsUtil {

    /**
     * Shared keys for the map-based events.
     */
    private static final String EVENT_PARAM_OP_TIME = "op_time";
    private static final String EVENT_PARAM_OBJECT_ID = "object_id";

    /**
     * Joined with a suffix to form the event id, so study_start becomes e101_course_study_start.
     */
    private static final String EVENT_PREFIX = "e101_course_";

    /**
     * Same scheme for player events: play becomes e101_video_play.
     */
    private static final String EVENT_PREFIX_VIDEO = "e101_video_";

    public CourseAnalyticsUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void ele2CourseShare() {
        // No value is attached, so the table carries only the operate name and this event id.
        BaseAnalyticsUtil.triggerAnalyticsEvent("ele2_course_share");
    }
    public static void ele2CourseCollect() {
        BaseAnalyticsUtil.triggerAnalyticsEvent("ele2_course_collect");
    }
    public static void ele2CourseEvacheck() {
        BaseAnalyticsUtil.triggerAnalyticsEvent("ele2_course_evacheck");
    }
    public static void ele2CourseApply() {
        BaseAnalyticsUtil.triggerAnalyticsEvent("ele2_course_apply");
    }

    public static void ele2CourseContinue() {
        BaseAnalyticsUtil.triggerAnalyticsEvent("ele2_course_continue");
    }

    public static void ele2CourseLdlist() {
        BaseAnalyticsUtil.triggerAnalyticsEvent("ele2_course_ldlist");
    }
    public static void ele2CourseRecord(String id) {
        // The id goes in as operate_param_map_value; BaseAnalyticsUtil drops a null or empty id.
        BaseAnalyticsUtil.triggerAnalyticsEvent("ele2_course_record", id);
    }
    public static void ele2CoursePlay(String id) {
        BaseAnalyticsUtil.triggerAnalyticsEvent("ele2_course_play", id);
    }
    public static void ele2CourseFeedback() {
        BaseAnalyticsUtil.triggerAnalyticsEvent("ele2_course_feedback");
    }
    public static void ele2CourseSet() {
        BaseAnalyticsUtil.triggerAnalyticsEvent("ele2_course_set");
    }
    public static void ele2CourseSetItem(String id) {
        BaseAnalyticsUtil.triggerAnalyticsEvent("ele2_course_setitem", id);
    }
    public static void ele2CourseToexam() {
        BaseAnalyticsUtil.triggerAnalyticsEvent("ele2_course_toexam");
    }
    public static void ele2CourseVideoBack(String id, String name) {
        // Unlike the other map events, this one carries only id and name, with no op_time.
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        map.put("name", name);
        BaseAnalyticsUtil.triggerAnalyticsEvent("ele2_course_videoback", map);
    }

    /**
     * 视频预览
     */
    public static void ele2CoursePreview(String resourceId, String courseId) {
        // A raw Map lets values of mixed types, a Long time and String ids, share one map.
        Map params = new HashMap<>();
        // op_time records when this method ran, in epoch milliseconds.
        params.put(EVENT_PARAM_OP_TIME, System.currentTimeMillis());
        params.put(EVENT_PARAM_OBJECT_ID, resourceId);
        params.put("course_id", courseId);
        BaseAnalyticsUtil.triggerAnalyticsEvent(EVENT_PREFIX + "resource_preview", params);
    }

    /**
     * 开始学习
     *
     * @param courseId 课程ID
     */
    public static void ele2CourseStartCourse(String courseId) {
        // Sends e101_course_study_start with the course id as object_id.
        Map params = new HashMap<>();
        params.put(EVENT_PARAM_OP_TIME, System.currentTimeMillis());
        params.put(EVENT_PARAM_OBJECT_ID, courseId);
        BaseAnalyticsUtil.triggerAnalyticsEvent(EVENT_PREFIX + "study_start", params);
    }

    /**
     * 继续学习
     */
    public static void ele2CourseContinueCourse(String cid) {
        // Same shape as study start, sent as e101_course_study_continue with cid as object_id.
        Map params = new HashMap<>();
        params.put(EVENT_PARAM_OP_TIME, System.currentTimeMillis());
        params.put(EVENT_PARAM_OBJECT_ID, cid);
        BaseAnalyticsUtil.triggerAnalyticsEvent(EVENT_PREFIX + "study_continue", params);
    }

    /**
     * 资源下载
     */
    public static void ele2CourseResourceDownload(Object[] objectIds, String courseId) {
        Map params = new HashMap<>();
        params.put(EVENT_PARAM_OP_TIME, System.currentTimeMillis());
        // The whole Object array is stored as one value under object_ids, in place of a single
        // object_id.
        params.put("object_ids", objectIds);
        params.put("course_id", courseId);
        BaseAnalyticsUtil.triggerAnalyticsEvent(EVENT_PREFIX + "resource_download", params);
    }

    /**
     * 视频播放
     */
    public static void ele2CourseVideoPlay(String videoId, String context) {
        Map params = new HashMap<>();
        params.put(EVENT_PARAM_OP_TIME, System.currentTimeMillis());
        params.put(EVENT_PARAM_OBJECT_ID, videoId);
        // context_id takes the caller's context string, which here is a String parameter and not
        // an Android Context.
        params.put("context_id", context);
        BaseAnalyticsUtil.triggerAnalyticsEvent(EVENT_PREFIX_VIDEO + "play", params);
    }

    /**
     * Same payload as the play event, sent as e101_video_pause.
     */
    public static void ele2CourseVideoPause(String videoId, String context) {
        Map params = new HashMap<>();
        params.put(EVENT_PARAM_OP_TIME, System.currentTimeMillis());
        params.put(EVENT_PARAM_OBJECT_ID, videoId);
        params.put("context_id", context);
        BaseAnalyticsUtil.triggerAnalyticsEvent(EVENT_PREFIX_VIDEO + "pause", params);
    }

    /**
     * Same payload again, sent as e101_video_restart.
     */
    public static void ele2CourseVideoRestart(String videoId, String context) {
        Map params = new HashMap<>();
        params.put(EVENT_PARAM_OP_TIME, System.currentTimeMillis());
        params.put(EVENT_PARAM_OBJECT_ID, videoId);
        params.put("context_id", context);
        BaseAnalyticsUtil.triggerAnalyticsEvent(EVENT_PREFIX_VIDEO + "restart", params);
    }

    /**
     * 视频拖动
     */
    public static void ele2CourseVideoDrag(String videoId, int beginPos, int endPos, String context) {
        Map params = new HashMap<>();
        params.put(EVENT_PARAM_OP_TIME, System.currentTimeMillis());
        params.put(EVENT_PARAM_OBJECT_ID, videoId);
        // begin_pos and end_pos are stored as boxed Integers in the order given, with no check
        // that end follows begin.
        params.put("begin_pos", beginPos);
        params.put("end_pos", endPos);
        params.put("context_id", context);
        BaseAnalyticsUtil.triggerAnalyticsEvent(EVENT_PREFIX_VIDEO + "drag", params);
    }

    /**
     * 全屏退出
     */
    public static void ele2CourseVideoFullScreenExit(String videoId, String context) {
        // Same payload as play, sent as e101_video_fullscreen_exit.
        Map params = new HashMap<>();
        params.put(EVENT_PARAM_OP_TIME, System.currentTimeMillis());
        params.put(EVENT_PARAM_OBJECT_ID, videoId);
        params.put("context_id", context);
        BaseAnalyticsUtil.triggerAnalyticsEvent(EVENT_PREFIX_VIDEO + "fullscreen_exit", params);
    }

}

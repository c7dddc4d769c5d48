package com.nd.hy.android.lesson.core.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The study page's analytics events: the course opened and left, a tab, a section or a resource
 * played, resources downloaded.
 */
public class CourseCoreAnalyticsUtil {

    public static void ele2CourseDetail(String courseId, String title) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("course_id", courseId);
        map.put("title", title);
        BaseAnalyticsUtil.triggerAnalyticsEvent("ele2_course_detail", map);
    }

    public static void ele2CourseExit() {
        BaseAnalyticsUtil.triggerAnalyticsEvent("ele2_course_exit");
    }

    public static void ele2CourseTabSwith(String title, String courseId, String courseName) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("title", title);
        map.put("course_id", courseId);
        map.put("course_name", courseName);
        BaseAnalyticsUtil.triggerAnalyticsEvent("ele2_course_tab", map);
    }

    public static void ele2CoursePlay(String id, String name, String type) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        map.put("name", name);
        map.put("type", type);
        BaseAnalyticsUtil.triggerAnalyticsEvent("ele2_course_resource_play", map);
    }

    public static void ele2CourseSection(String courseId, String resourceId, String resourceTitle) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("course_id", courseId);
        map.put("resource_id", resourceId);
        map.put("resource_title", resourceTitle);
        BaseAnalyticsUtil.triggerAnalyticsEvent("ele2_course_section", map);
    }

    public static void ele2CourseResourceDownload(String resourceId, String resourceName, String resourceType) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", resourceId);
        map.put("name", resourceName);
        map.put("type", resourceType);
        BaseAnalyticsUtil.triggerAnalyticsEvent("ele2_course_resource_download", map);
    }
}

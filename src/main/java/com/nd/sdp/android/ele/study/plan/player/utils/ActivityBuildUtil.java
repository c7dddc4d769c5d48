/*
 * Fills an activity id into one of two fixed component URI templates through String.format:
 * resplay for ordinary play and playResource for the toolbar entry.
 */
package com.nd.sdp.android.ele.study.plan.player.utils;

/**
 * 活动对象构建工具类
 */
public class ActivityBuildUtil {
    public static final String CMP = "cmp://com.nd.sdp.component.ele-resources-activity/resplay?activityId=%s";
    public static final String BAR_CMP = "cmp://com.nd.sdp.component.ele-resources-activity/playResource?activityId=%s";

    /**
     * 构建资源活动组件字符串
     */
    public static String buildCmp(String activityId) {
        // A null id is formatted as the text "null", and the id is inserted without any URL
        // encoding.
        return String.format(CMP, activityId);
    }

    /**
     * 构建工具栏使用的资源活动组件字符串
     */
    public static String buildBarCmp(String activityId) {
        return String.format(BAR_CMP, activityId);
    }
}

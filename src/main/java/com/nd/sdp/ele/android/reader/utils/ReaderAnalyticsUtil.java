/*
 * Reports document reading events (start, page skip, page turn, close) through BaseAnalyticsUtil's
 * map overload. Each event therefore becomes an onEventValue payload whose operate_param is
 * e101_document_ plus the event suffix. Every event carries the current time and the document's
 * object id, and the skip event also adds page numbers.
 */
package com.nd.sdp.ele.android.reader.utils;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Map;

public class ReaderAnalyticsUtil {

    private final static String EVENT_PREFIX = "e101_document_";

    private final static String EVENT_PARAM_OP_TIME = "op_time";

    private final static String EVENT_PARAM_OBJECT_ID = "object_id";

    public ReaderAnalyticsUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 开启阅读
     */
    public static void documentStart(Context context, String objectId) {
        // A raw Map lets the long timestamp and the String id sit in one map that is passed to the
        // Map<String, String> overload.
        Map params = new HashMap<>();
        params.put(EVENT_PARAM_OP_TIME, System.currentTimeMillis());
        params.put(EVENT_PARAM_OBJECT_ID, objectId);
        // For example, operate_param becomes e101_document_start.
        BaseAnalyticsUtil.triggerAnalyticsEvent(context, EVENT_PREFIX + "start", params);
    }

    /**
     * 拖动页码
     */
    public static void documentSkip(Context context, String objectId, int currentPage, int targetPage) {
        Map params = new HashMap<>();
        params.put(EVENT_PARAM_OP_TIME, System.currentTimeMillis());
        params.put(EVENT_PARAM_OBJECT_ID, objectId);
        // The page numbers go in as boxed Integers, e.g. skipping from page 3 to page 10 adds
        // current_page=3 and target_page=10.
        params.put("current_page", currentPage);
        params.put("target_page", targetPage);
        BaseAnalyticsUtil.triggerAnalyticsEvent(context, EVENT_PREFIX + "skip", params);
    }

    /**
     * 翻页统计
     */
    public static void documentPage(Context context, String objectId) {
        Map params = new HashMap<>();
        params.put(EVENT_PARAM_OP_TIME, System.currentTimeMillis());
        params.put(EVENT_PARAM_OBJECT_ID, objectId);
        BaseAnalyticsUtil.triggerAnalyticsEvent(context, EVENT_PREFIX + "page", params);
    }

    /**
     * 关闭 Reader
     */
    public static void documentClosed(Context context, String objectId) {
        Map params = new HashMap<>();
        params.put(EVENT_PARAM_OP_TIME, System.currentTimeMillis());
        params.put(EVENT_PARAM_OBJECT_ID, objectId);
        BaseAnalyticsUtil.triggerAnalyticsEvent(context, EVENT_PREFIX + "closed", params);
    }
}

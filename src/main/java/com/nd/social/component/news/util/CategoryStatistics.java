/*
 * Records how long news categories stay open and sends those durations, along with custom events
 * and page sessions, to analytics. One lazily created instance keeps a start time for each
 * category and the current category id. A begin call stores the time; a later end call for the
 * same id removes it and reports the elapsed milliseconds. The static helpers forward directly to
 * EventAspect and need no instance.
 */
package com.nd.social.component.news.util;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.social.nnv.library.jscall.AnlysisTools;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import utils.EventAspect;

/**
 * 新闻分类统计工具类
 */
public final class CategoryStatistics {
    /**
     * Creation and clearing of the instance are guarded by the class lock.
     */
    private static CategoryStatistics instance = null;

    /**
     * 设置当前新闻分类
     * @param categoryId 新闻的分类ID
     */
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * 当前分类
     */
    private String categoryId;
    private final Context appContext;

    /**
     * Holds one pending start time for each category id; a second begin for the same id overwrites
     * the first.
     */
    private Map<String, Long> startTimes = new ConcurrentHashMap<>(1);

    private CategoryStatistics(Context appContext) {
        // The application context is kept rather than the caller's context.
        this.appContext = appContext.getApplicationContext();
    }

    /**
     * 一个典型的单例获取方法
     * @param context 上下文对象
     * @return 分类统计对象
     */
    public static CategoryStatistics getInstance(Context context) {
        synchronized (CategoryStatistics.class) {
            if (instance == null) {
                instance = new CategoryStatistics(context);
            }
            return instance;
        }
    }

    /**
     * 主动传递新闻分类统计
     * @param categoryId 新闻分类Id
     * @param isBegin true表示开始统计，记录开始时间；false表示结束统计，上报分类持续时长
     */
    public void trackCategory(String categoryId, boolean isBegin) {
        if (!TextUtils.isEmpty(categoryId)) {
            if (isBegin) {
                getStartTimes().put(categoryId, System.currentTimeMillis());
            } else {
                reportDuration(categoryId);
            }
        }
    }

    /**
     * 统计当前新闻分类持续时长.
     *
     * @param isBegin true表示开始统计，记录开始时间；false表示结束统计，上报分类持续时长
     */
    public void trackCurrentCategory(boolean isBegin) {
        // This behaves like trackCategory, but uses the id last given to setCategoryId; nothing
        // happens while that id is null or empty.
        if (!TextUtils.isEmpty(categoryId)) {
            if (isBegin) {
                getStartTimes().put(categoryId, System.currentTimeMillis());
            } else {
                reportDuration(categoryId);
            }
        }
    }

    /**
     * 上报新闻分类的停留时长
     * @param cateId 新闻分类ID
     */
    private void reportDuration(String cateId) {
        // Without a pending begin the start time stays 0, and nothing is reported. A second end
        // call for the same id therefore sends nothing, because the first call removed the entry.
        long startTime = 0;
        if (getStartTimes().containsKey(cateId)) {
            startTime = getStartTimes().remove(cateId);
        }
        long diff = System.currentTimeMillis() - startTime;

        // For example, a begin at 1,000,000 and an end at 1,004,000 report a value of 4000 under
        // the key cateId; a duration that is not positive is dropped.
        if (startTime > 0 && diff > 0) {
            Map<String, String> map = new ConcurrentHashMap<>();
            map.put("cateId", cateId);
            AnlysisTools.getInstance(appContext).onEventValue("social_news_log_category", map, new Long(diff).intValue());
        }
    }

    /**
     * Returns the map, creating a HashMap if the field is null.
     */
    private Map<String, Long> getStartTimes() {
        if (startTimes == null) {
            startTimes = new HashMap<>(1);
        }
        return startTimes;
    }

    /**
     * 释放资源
     */
    public void reset() {
        // Clears pending start times and drops the singleton, so the next getInstance builds a
        // fresh object with no category id.
        if (startTimes != null) {
            startTimes.clear();
        }
        clearInstance();
    }

    private static void clearInstance() {
        synchronized (CategoryStatistics.class) {
            instance = null;
        }
    }

    public String getCategoryId() {
        return categoryId;
    }

    /**
     * 自定义事件统计
     * */
    public static void sendEvent(Context context, String eventId) {
        sendEventWithParams(context, eventId, null);
    }

    /**
     * 带参数的自定义事件统计
     * */
    public static void sendEventWithParams(Context context, String eventId, Map mapParams) {
        EventAspect.statisticsEvent(context, eventId, mapParams);
        Logger.i(context.getClass().getSimpleName(), "发送自定义事件id：" + eventId);

    }

    /**
     * 开始新闻相关页面统计
     */
    public static void beginNewsPage(Context context, String pageName) {
        EventAspect.beginSession(context);

        // Page names are prefixed with "social_news_" in both the begin and end methods, so a
        // begin and end with the same name refer to the same page.
        pageName = "social_news_" + pageName;
        EventAspect.startPage(context, pageName);
    }

    /**
     * 结束新闻相关页面统计
     */
    public static void endNewsPage(Context context, String pageName) {
        EventAspect.endSession(context);

        pageName = "social_news_" + pageName;
        EventAspect.endPage(context, pageName);
    }

}

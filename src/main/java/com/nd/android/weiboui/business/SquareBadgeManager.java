/*
 * Tracks unread state for the square tab in three static fields: the follow-group count, the news
 * count and an unread-message flag. After each change it calls sendBadgeEvent, which asks hasBadge
 * whether any source is pending. It then publishes a visible or hidden BadgetStatus for the page
 * "weiboSquareList" through an AppFactory event. The badge therefore reflects the combined state
 * rather than only the source that just changed.
 */
package com.nd.android.weiboui.business;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.BadgetStatus;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.weibo.WeiboComponent;
import com.nd.weibo.WeiboConfig;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Square Tab红点逻辑
 */
public class SquareBadgeManager {

    private static final String TAG = SquareBadgeManager.class.getSimpleName();
    // 记录关注分组的未读数，默认初始值0
    public static int followGroupCount = 0;
    // 记录新闻列表的未读数，默认初始值0
    public static int newsCount = 0;
    // 用于标记是否有未读消息
    public static boolean hasUnreadMessage = false;

    public SquareBadgeManager() {
    }

    /**
     * 用于通知AppFactory显示红点
     */
    public static void sendBadgeEvent(Context context) {
        //通知微博主页红点
        MapScriptable para = new MapScriptable();
        BadgetStatus status = new BadgetStatus();
        // A pending badge is sent as a visible HAVE_MSG status with a single-space message;
        // otherwise only visibility is set, to false.
        if (hasBadge()) {
            status.setMessage(" ");
            status.setType(ProtocolConstant.TYPE_BADGET.HAVE_MSG);
            status.setIsVisible(true);
        } else {
            status.setIsVisible(false);
        }
        para.put("key_handler_badget_change_event_param", status);
        // 页面名
        para.put("key_handler_badget_change_event_param_page_name", "weiboSquareList");

        AppFactory.instance().triggerEvent(WeiboConfig.appContext, "handler_badget_change_event", para);
    }

    /**
     * 重置关注分组的未读数
     */
    public static void resetFollowBadge() {
        // When follow groups are disabled, the count is left unchanged and no event is sent.
        if (WeiboComponent.PROPERTY_WEIBO_FOLLOW_GROUP_ENABLE) {
            followGroupCount = 0;
            sendBadgeEvent(WeiboConfig.appContext);
        }
    }

    /**
     * 自增关注分组的未读数，并且触发红点显示事件
     */
    public static void increaseFollowBadge() {
        // Unlike resetFollowBadge, this increment is not gated by the follow-group property.
        ++followGroupCount;
        //通知微博主页红点
        sendBadgeEvent(WeiboConfig.appContext);
    }

    /**
     * 有新闻列表进入，触发角标显示事件
     */
    public static void onNewsReceived(MapScriptable para) throws JSONException {
        if (para == null) {
            return;
        }
        String newsAray = "";
        try {
            newsAray = (String) para.get("news");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // News arrive as JSON array text, and each element adds one: three items raise newsCount
        // from 2 to 5. Nothing in this class lowers it.
        JSONArray arry = new JSONArray(newsAray);
        newsCount += arry.length();

        //通知微博主页红点
        sendBadgeEvent(WeiboConfig.appContext);
    }

    /**
     * 有新的未读消息进入，触发角标显示事件
     */
    public static void onUnreadMessageReceived(MapScriptable para) {
        if (para == null) return;
        int unreadMessage = 0;
        try {
            // A String is parsed with StringUtils.stringToInt and an Integer is used as is. Any
            // other type, including a null value, is logged and treated as 0, which clears the
            // flag.
            Object object = para.get("unread_message");
            if (object instanceof String) {
                unreadMessage = StringUtils.stringToInt((String) object);
            } else if (object instanceof Integer) {
                unreadMessage = (Integer) object;
            } else {
                Logger.e(TAG, "only support String and Integer!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only a positive count sets the flag, e.g. "3" sets it and "0" clears it.
        if (unreadMessage > 0) {
            hasUnreadMessage = true;
        } else {
            hasUnreadMessage = false;
        }
        //通知微博主页红点
        sendBadgeEvent(WeiboConfig.appContext);
    }

    /**
     * 是否有角标
     */
    public static boolean hasBadge() {
        // News counts only when both the square-view and news config flags are on; e.g. newsCount
        // 4 with the news config off gives no badge.
        return (followGroupCount > 0) || (WeiboComponent.PROPERTY_SQUARE_VIEW_SHOW && WeiboComponent.CONFIGNEWS && newsCount > 0) || hasUnreadMessage;
    }
}

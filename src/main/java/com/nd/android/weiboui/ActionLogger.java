/*
 * Sends an analytics event through the app factory's event trigger on a new background thread.
 * Each call builds a table with the operation name, the event id and a map holding the current
 * user id, then triggers the data-analytics event with it.
 */
package com.nd.android.weiboui;

import android.content.Context;

import com.nd.android.weiboui.utils.weibo.WeiboLog;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.weibo.WeiboConfig;

import java.util.HashMap;
import java.util.Map;

public class ActionLogger {

    public static void reportEventValue(final Context context, final String eventId) {
            // A new thread for every call, so the caller never waits on the dispatch; no order
            // between calls is kept.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    WeiboLog.debug("EventStatistics", "onEventValue " + eventId);
                    MapScriptable table=new MapScriptable();
                    table.put("operate_name", "onEventValue");
                    table.put("operate_param", eventId);
                    Map<String,Object> map =new HashMap<>();
                    map.put("user_id",WeiboConfig.getCurrentUid());
                    table.put("operate_param_map",map);
                    AppFactory.instance().triggerEvent(context, "appfactory_data_analytics_event", table);
                }
            }).start();
    }
}

package com.nd.pbl.pblcomponent.base;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * The life pages' use events, sent on the app factory's data analytics bus
 * (appfactory_data_analytics_event), as the other components send theirs.
 */
public class DataAnalytics {
    private final Context context;

    public DataAnalytics(Context context) {
        this.context = context;
    }

    /** A function of the page opened its link. */
    public void sendLinkOpenEvent(String title, String url) {
        MapScriptable<String, Object> param = new MapScriptable<>();
        param.put("title", title);
        param.put("url", url);
        send("pbl_link_open", param);
    }

    /** A button of the page was pressed. */
    public void sendButtonClickEvent(String label, String id) {
        MapScriptable<String, Object> param = new MapScriptable<>();
        param.put("label", label);
        param.put("id", id);
        send("pbl_button_click", param);
    }

    private void send(String operateName, Object operateParam) {
        MapScriptable<String, Object> event = new MapScriptable<>();
        event.put("operate_name", operateName);
        event.put("operate_param", operateParam);
        AppFactory.instance().triggerEvent(context, "appfactory_data_analytics_event", event);
    }
}

/*
 * Forwards analytics events from page scripts to the app framework. Each JavaScript entry point
 * turns its JSON argument into a string map and ends in the map-based onEventValue. That method
 * packs the event into a MapScriptable and fires it through AppFactory. One shared instance is
 * kept per process.
 */
package com.nd.social.nnv.library.jscall;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运营分析事件统计的js代理
 */
public class AnlysisTools {
    private static AnlysisTools instance;
    private Context context;

    private AnlysisTools(Context context){
        // Keeps the application context, so the shared instance does not hold the activity that
        // first requested it.
        this.context = context.getApplicationContext();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    };

    public static synchronized AnlysisTools getInstance(Context context){
        // Only the first caller's context is used; later arguments are ignored.
        if (instance == null){
            instance = new AnlysisTools(context);
        }
        return instance;
    }
    /**
     * 运营分析事件统计
     *
     * @param eventId 事件id
     * @param jsonData 事件参数的json字符串
     */
    @JavascriptInterface
    public void onEvent(String eventId,String jsonData){
        // Events sent without a count use value 0.
        onEventValue(eventId, jsonToMap(jsonData),  0);
    }

    /**
     *  分析事件统计 (带有计数属性)
     *
     * @param eventId 事件id
     * @param jsonObject 事件参数的json字符串
     * @param value 计数值
     */
    @JavascriptInterface
    public void onEventValue(String eventId, String jsonObject,int value){
        onEventValue(eventId, jsonToMap(jsonObject), value);
    }

    /**
     * Not annotated with JavascriptInterface, so page scripts reach only the String-based
     * overloads.
     */
    public void onEventValue(String eventId, Map<String,String> params, int value){
        MapScriptable<String, Object> map = new MapScriptable<String, Object>();
        map.put("operate_name", "onEventValue");
        map.put("operate_param", eventId);
        map.put("operate_param_map", params);
        map.put("operate_param_value", new Integer(value));
        AppFactory.instance().triggerEvent(context, "appfactory_data_analytics_event", map);
    }

    private Map<String,String> jsonToMap(String jsonObject){
        Map<String,String> map = new HashMap<String, String>();
        if(!TextUtils.isEmpty(jsonObject)){
            try {
                JSONObject json = new JSONObject(jsonObject);
                Iterator<String> ite = json.keys();
                while (ite.hasNext()){
                    String key = ite.next();
                    // optString turns every value into text, e.g. {"n":2,"o":{"a":1}} gives n=2
                    // and o={"a":1}. Empty or unparsable JSON yields an empty map.
                    String value = json.optString(key);
                    map.put(key,value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return  map;
    }

}

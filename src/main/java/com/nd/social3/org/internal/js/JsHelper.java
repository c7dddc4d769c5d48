/*
 * Registers two JavaScript bridge objects with the app factory event system, under the names
 * "sdp.org" and "sdp.org.private". It also provides static helpers for JSON work around those
 * bridges: reading uid arrays out of JSON arguments, turning objects and collections into JSON
 * text with fixed fallbacks, and building one error JSON shape from exceptions or from a code and
 * message pair.
 */
package com.nd.social3.org.internal.js;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.OrgException;
import com.nd.social3.org.internal.utils.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsHelper {

    /**
     * This event is triggered twice, once per bridge, each time with its own MapScriptable that
     * carries the bridge object and its JavaScript name.
     */
    private static final String EVENT_REGISTER_APP_FACTORY_JS_BRIDGE = "event_register_appfactory_jsbridge";
    
    /**
     * 注册 js bridge
     */
    public static void registerJsBridge(Context context) {
        MapScriptable param = new MapScriptable();
        param.put("key_js_object", new OrgJsManager());
        param.put("key_js_name", "sdp.org");
        AppFactory.instance().getIApfEvent().triggerEvent(context, EVENT_REGISTER_APP_FACTORY_JS_BRIDGE, param);
        
        // Registering the public bridge always registers the private one straight after it.
        registerJsBridgePrivate(context);
    }
    
    private static void registerJsBridgePrivate(Context context) {
        MapScriptable param = new MapScriptable();
        param.put("key_js_object", new OrgJsManagerPrivate());
        param.put("key_js_name", "sdp.org.private");
        AppFactory.instance().getIApfEvent().triggerEvent(context, EVENT_REGISTER_APP_FACTORY_JS_BRIDGE, param);
    }
    
    /**
     * A missing or non-array key makes getJSONArray throw, which is caught, so the result is an
     * empty list and never null. optLong turns unreadable elements into 0, so ["12", 7, "a"] gives
     * [12, 7, 0].
     */
    public static List<Long> parseUids (JSONObject param, String key) {
        List<Long> uids = new ArrayList<Long>();
        try {
            JSONArray uidsJsonArray = param.getJSONArray(key);
            if (uidsJsonArray != null) {
                for (int i = 0; i < uidsJsonArray.length(); i++) {
                    long uid = uidsJsonArray.optLong(i);
                    uids.add(uid);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return uids;
    }
    
    /**
     * A null object, or a serialization IOException that is dropped silently, gives "{}". A
     * Collection argument reaches the overload below only when its static type is Collection.
     */
    public static String obj2json (Object obj) {
        String json = "{}";
        if (null != obj) {
            try {
                json = Util.obj2json(obj);
            } catch (IOException e) { }
        }
        return json;
    }
    
    /**
     * A null collection, or a failed serialization, gives "[]".
     */
    public static String obj2json (Collection collection) {
        String json = "[]";
        if (null != collection) {
            try {
                json = Util.obj2json(collection);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return json;
    }
    
    public static String getErrorMessage(OrgException e) {
        // The code is always ORG_EXCEPTION. A null exception gives the message "org exception".
        return getErrorMessage(ErrorCode.ORG_EXCEPTION, null != e ? e.getMessage() : "org exception");
    }
    
    public static String getErrorMessage(DaoException e) {
        // The code stays UNKNOW_ERROR unless the exception carries extra error info. A null
        // getMessage is passed on and written as "null".
        String code = ErrorCode.UNKNOW_ERROR;
        String msg = "error";
        if (null != e) {
            msg = e.getMessage();
            if (null != e.getExtraErrorInfo()) {
                code = e.getExtraErrorInfo().getCode();
            }
        }
        return getErrorMessage(code, msg);
    }
    
    /**
     * Builds the error JSON by hand, with msg and code written as escaped JSON strings. A null msg
     * is written as the text null inside quotes.
     * "time" is always an empty string.
     */
    public static String getErrorMessage(String code, String msg) {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        // Keys are written in the order module, message, time and code. For example, code "X" with
        // message a"b gives {"module":"sdp.org","message":"a\"b","time":"","code":"X"}.
        sb.append("\"module\"").append(":").append("\"sdp.org\"");
        sb.append(",");
        sb.append("\"message\"").append(":").append(JSONObject.quote(String.valueOf(msg)));
        sb.append(",");
        sb.append("\"time\"").append(":").append("\"\"");
        sb.append(",");
        sb.append("\"code\"").append(":").append(JSONObject.quote(String.valueOf(code)));
        sb.append("}");
        return sb.toString();
    }

    /**
     * These constants are the values written into the "code" field of the error JSON.
     */
    static final class ErrorCode {
        static final String ORG_EXCEPTION = "ORG_EXCEPTION";
        static final String INVALID_ARGUMENT = "INVALID_ARGUMENT";
        static final String UNKNOW_ERROR = "UNKNOW_ERROR";
    }
}

package utils;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Map;

/**
 * Statistics of the social components: events, pages and sessions go to the app factory's data
 * analytics bus ("appfactory_data_analytics_event" with operate_name and operate_param), as the
 * other components send theirs.
 */
public final class EventAspect {

    private static final String TAG = "EventAspect";
    private static final String ANALYTICS_EVENT = "appfactory_data_analytics_event";

    private EventAspect() {
    }

    /** An event with its parameters (may be null). */
    public static void statisticsEvent(Context context, String eventId, Map params) {
        send(context, eventId, params);
    }

    public static void startPage(Context context, String pageName) {
        send(context, "onPageStart", pageName);
    }

    public static void endPage(Context context, String pageName) {
        send(context, "onPageEnd", pageName);
    }

    public static void beginSession(Context context) {
        send(context, "onresume", null);
    }

    public static void endSession(Context context) {
        send(context, "onpause", null);
    }

    private static void send(Context context, String operateName, Object operateParam) {
        try {
            MapScriptable data = new MapScriptable();
            data.put("operate_name", operateName);
            data.put("operate_param", operateParam);
            AppFactory.instance().triggerEvent(context, ANALYTICS_EVENT, data);
        } catch (Exception e) {
            Logger.w(TAG, "statistics " + operateName + ": " + e.getMessage());
        }
    }
}

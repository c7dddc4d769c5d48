/*
 * Forwards analytics events to the app factory event bus as a string map with the operation type,
 * the event name and an optional extra value.
 */
package com.nd.android.flower.sendutil;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

public class EventTracker {

	public static void trackEvent(Context context, String onEventName, String otherParam) {
		sendAnalyticsEvent(context, "onEvent", onEventName, otherParam);
	}

	/**
	 * A null context sends nothing, and the extra key is added only for non-empty text. Any
	 * failure while triggering is logged as a warning rather than thrown.
	 */
	public static void sendAnalyticsEvent(Context context, String strType, String onEventName, String otherParam) {
		if (context != null) {
			try {
				MapScriptable<String, String> table = new MapScriptable<>();
				table.put("operate_name", strType);
				table.put("operate_param", onEventName);
				if (!TextUtils.isEmpty(otherParam)) {
					table.put("operate_param_map_value", otherParam);
				}
				AppFactory.instance().triggerEvent(context, "appfactory_data_analytics_event", table);
			} catch (Exception e) {
				Logger.w("EventAspect", e.getMessage());
			}
		}
	}
}

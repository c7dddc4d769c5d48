/*
 * Base activity that delivers app-wide EventBus messages to the activity on the UI thread and
 * reads intent extras with defaults. Event names get a component prefix when posted or registered,
 * and the prefix is stripped on receipt. registerEvent lazily creates one receiver that holds the
 * activity weakly, and onDestroy unregisters it. Subclasses override onEvent and implement
 * loadData. The intent helpers treat empty strings as absent and parse numbers only when the text
 * is an optionally signed run of digits.
 */
package com.nd.pbl.vipcomponent.base;

import android.content.Intent;
import android.os.Bundle;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.sdp.star.starmodule.ui.StarActivity;

import java.lang.ref.WeakReference;
import java.util.Map;

public abstract class BaseActivity extends StarActivity {
    private static final String EVENT_BUS_PREFIX = "vip_component_event:";

    private ActivityEventReceiver receiver;

    public static String encodeEventName(String eventName) {
        return EVENT_BUS_PREFIX + eventName;
    }

    /**
     * Returns "" rather than null for null or foreign names, e.g. "vip_component_event:pay" gives
     * "pay" and "other" gives "", and the receiver ignores empty results.
     */
    public static String decodeEventName(String eventBusName) {
        return eventBusName != null && eventBusName.startsWith(EVENT_BUS_PREFIX)
                ? eventBusName.substring(EVENT_BUS_PREFIX.length()) : "";
    }

    protected void onDestroy() {
        super.onDestroy();
        // The receiver exists only if registerEvent ran, so activities that never subscribed skip
        // the bus call.
        if (receiver != null) {
            EventBus.unregisterReceiver(receiver);
        }
    }

    public static void postEvent(String name, Map data) {
        EventBus.postEvent(encodeEventName(name), data);
    }

    @SuppressWarnings("unchecked")
    protected void registerEvent(String name) {
        // Double-checked lock creates the receiver once, and every registered name reuses it, so
        // onDestroy has a single receiver to unregister.
        if (receiver == null) {
            synchronized (this) {
                if (receiver == null) receiver = new ActivityEventReceiver(this);
            }
        }
        EventBus.registerReceiver(receiver, encodeEventName(name));
    }

    protected void onEvent(String name, Map data) {}

    public abstract void loadData();

    protected String getIntentString(String param, String defaultValue) {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                Object value = bundle.get(param);
                // An empty-string extra counts as missing, so the default is returned.
                if (value != null && !"".equals(value)) {
                    return value.toString();
                }
            }
        }
        return defaultValue;
    }

    protected int getIntentInt(String param, int defaultValue) {
        String value = getIntentString(param, null);
        // The regex keeps parseInt from failing on text, e.g. "+12" gives 12 and "12a" gives the
        // default, but a digit string outside int range still throws NumberFormatException.
        if (value != null && value.matches("[+-]?\\d+")) {
            return Integer.parseInt(value);
        }
        return defaultValue;
    }

    protected long getIntentLong(String param, long defaultValue) {
        String value = getIntentString(param, null);
        if (value != null && value.matches("[+-]?\\d+")) {
            return Long.parseLong(value);
        }
        return defaultValue;
    }

    /**
     * The activity is held weakly so the bus registration does not by itself keep it reachable.
     */
    private static class ActivityEventReceiver implements EventReceiver<Map> {
        private final WeakReference<BaseActivity> mActivity;

        public ActivityEventReceiver(BaseActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onEvent(String eventName, final Map data) {
            final BaseActivity activity = mActivity.get();
            final String event = decodeEventName(eventName);
            // Drops events for collected or finishing activities and for names without the prefix,
            // and otherwise switches to the UI thread before calling onEvent.
            if (activity != null && !activity.isFinishing() && event != null && event.length() > 0) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.onEvent(event, data);
                    }
                });
            }
        }
    }
}

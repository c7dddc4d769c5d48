/*
 * Keeps one process-wide registry of incoming-event handlers, keyed by method name, and connects
 * them to AppFactory. The first getInstance builds the registry with two built-in handlers.
 * registerEvent with a component id then registers each stored handler that has an event name.
 * onReceiveEvent later routes a call by method name to its handler. The component id saved by that
 * first registerEvent is reused when more handlers are added one at a time.
 */
package com.nd.android.im.remind.appFactory.event;

import android.content.Context;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.im.remind.appFactory.event.impl.ReceiveEvent_AppLanguageChanged;
import com.nd.android.im.remind.appFactory.event.impl.ReceiveEvent_UpdateAlarm;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ReceiveEventFactory {
    private static volatile ReceiveEventFactory sInstance = null;
    /**
     * A ConcurrentHashMap, so onReceiveEvent lookups and additions can run on different threads.
     * Its iteration order is not insertion order, so handlers are registered in no fixed order.
     */
    private Map<String, IReceiveEvent> mReceiveEvents = new ConcurrentHashMap<>();
    private String mComponentId;

    /**
     * Double-checked lazy creation; sInstance is volatile, so the first read sees a fully built
     * factory.
     */
    public static ReceiveEventFactory getInstance() {
        if (sInstance == null) {
            synchronized (ReceiveEventFactory.class) {
                if (sInstance == null) {
                    sInstance = new ReceiveEventFactory();
                }
            }
        }
        return sInstance;
    }

    private ReceiveEventFactory() {
        this.initEvent();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void initEvent() {
        this.addReceiveEvent(new ReceiveEvent_UpdateAlarm());
        this.addReceiveEvent(new ReceiveEvent_AppLanguageChanged());
    }

    public void registerEvent(Context context, String componentId) {
        this.mComponentId = componentId;

        // The try wraps the whole loop, so one failing registration stops the handlers after it
        // from being registered.
        try {
            Iterator<Map.Entry<String, IReceiveEvent>> iterator = this.mReceiveEvents.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, IReceiveEvent> entry = iterator.next();
                IReceiveEvent receiveEvent = entry.getValue();
                if (!TextUtils.isEmpty(receiveEvent.getEventName())) {
                    AppFactory.instance().registerEvent(context, receiveEvent.getEventName(), componentId, receiveEvent.getMethodName(), receiveEvent.isSyn());
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    public void registerEvent(Context context, IReceiveEvent event) {
        try {
            // Registers a handler only if its method name was not stored yet; for a duplicate,
            // addReceiveEvent returns false and the handler is skipped. mComponentId is whatever
            // the other overload stored, and stays null until that overload has run.
            if (context != null && event != null && this.addReceiveEvent(event) && !TextUtils.isEmpty(event.getEventName())) {
                AppFactory.instance().registerEvent(context, event.getEventName(), this.mComponentId, event.getMethodName(), event.isSyn());
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * Returns true only when the handler was stored. A later handler with a method name already in
     * use is dropped, even if its event name differs.
     */
    private boolean addReceiveEvent(IReceiveEvent recieveEvent) {
        boolean containsKey = this.mReceiveEvents.containsKey(recieveEvent.getMethodName());
        if (containsKey) {
            return false;
        } else {
            this.mReceiveEvents.put(recieveEvent.getMethodName(), recieveEvent);
            return true;
        }
    }

    public boolean containsEvent(String methodName) {
        return this.mReceiveEvents.containsKey(methodName);
    }

    public MapScriptable onReceiveEvent(Context context, String methodName, MapScriptable param) {
        if (context != null && !TextUtils.isEmpty(methodName)) {
            MapScriptable result = null;
            // An unknown method name yields null, just as a null context or an empty name does.
            if (this.mReceiveEvents.containsKey(methodName)) {
                IReceiveEvent recieveEvent = this.mReceiveEvents.get(methodName);
                result = recieveEvent.onRecieveEvent(context, param);
            }

            return result;
        } else {
            return null;
        }
    }
}

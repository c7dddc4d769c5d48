/*
 * Keeps one process-wide registry of receive-event handlers, keyed by method name, and connects
 * them to AppFactory's event system. The constructor seeds it with the file-delete,
 * group-dismissed and register-file handlers. registerDefaultEvent registers each handler that has
 * a non-empty event name under the given component id, and registerEvent later adds and registers
 * more handlers under that stored id. onReceiveEvent finds the incoming method name's handler and
 * returns its result, so registerDefaultEvent must run first or mComponentId is still null.
 */
package com.nd.anroid.im.groupshare.component.event;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.HashMap;
import java.util.Map;

public final class GSReceiveEventFactory {

    /**
     * Read outside the lock in getInstance; volatile so a thread never sees a reference before
     * construction is visible.
     */
    private static volatile GSReceiveEventFactory sInstance = null;
    /**
     * Set by registerDefaultEvent and reused by every later registerEvent call.
     */
    private String mComponentId;
    /**
     * Keyed by getMethodName, so two handlers with the same method name cannot coexist; the first
     * one added stays.
     */
    private Map<String, IReceiveEvent> mReceiveEvents = new HashMap<String, IReceiveEvent>();

    public static GSReceiveEventFactory getInstance(){
        if (sInstance == null) {
            synchronized (GSReceiveEventFactory.class) {
                if (sInstance == null) {
                    sInstance = new GSReceiveEventFactory();
                }
            }
        }
        return sInstance;
    }

    private GSReceiveEventFactory(){
        initEvent();
    }

    private void initEvent() {
        addReceiveEvent(new ReceiveEvent_FileDeleteObserver());
        addReceiveEvent(new ReceiveEvent_GroupDismissedObserver());
        addReceiveEvent(new ReceiveEvent_RigesterGroupFile());
    }

    public void registerDefaultEvent(Context context,String componentId) {
        mComponentId = componentId;
        for (Map.Entry<String, IReceiveEvent> entry : mReceiveEvents.entrySet()) {
            IReceiveEvent recieveEvent = entry.getValue();
            if (!TextUtils.isEmpty(recieveEvent.getEventName())){
                Log.e("gshare","registerDefaultEvent:"+recieveEvent.getEventName());
                AppFactory.instance().registerEvent(context, recieveEvent.getEventName()
                        , componentId, recieveEvent.getMethodName(), recieveEvent.isSyn());
            }
        }
    }

    public void registerEvent(Context context,IReceiveEvent event) {
        if (context != null && event != null) {
            // addReceiveEvent runs first, so a handler whose method name is already taken is
            // neither stored nor registered.
            if (addReceiveEvent(event) && !TextUtils.isEmpty(event.getEventName())) {
                AppFactory.instance().registerEvent(context, event.getEventName()
                        , mComponentId, event.getMethodName(), event.isSyn());
            }
        }
    }

    private boolean addReceiveEvent(IReceiveEvent recieveEvent) {
        boolean isSuccess = false;
        if (!mReceiveEvents.containsKey(recieveEvent.getMethodName())) {
            mReceiveEvents.put(recieveEvent.getMethodName(), recieveEvent);
            isSuccess = true;
        }
        return isSuccess;
    }

    public boolean containsEvent(String methodName) {
        return mReceiveEvents.containsKey(methodName);
    }

    /**
     * Returns null when context is null, methodName is empty, or no handler has that method name;
     * otherwise returns the handler's own result, which may itself be null.
     */
    public MapScriptable onReceiveEvent(Context context,String methodName,MapScriptable param){
        MapScriptable result = null;
        if (context != null && !TextUtils.isEmpty(methodName)){
            if ( mReceiveEvents.containsKey(methodName)){
                IReceiveEvent recieveEvent = mReceiveEvents.get(methodName);
                result = recieveEvent.onRecieveEvent(context,param);
            }
        }
        return result;
    }

}

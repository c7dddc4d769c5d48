package com.nd.smartcan.appfactory.vm.event;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.event.IComponentContext;
import com.nd.smartcan.frame.event.IEventCenterManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands an app factory event on to the other event centers (web, script and react native
 * engines register theirs here); the center the event came from is skipped.
 */
public class AppFactoryEventManger {

    private final AppFactoryConfig mConfig;

    private final List<IEventCenterManager> mEventCenters = new ArrayList<>();

    public AppFactoryEventManger(AppFactoryConfig config) {
        mConfig = config;
    }

    public void registerEventCenter(IEventCenterManager eventCenterManager) {
        synchronized (mEventCenters) {
            if (eventCenterManager != null && !mEventCenters.contains(eventCenterManager)) {
                mEventCenters.add(eventCenterManager);
            }
        }
    }

    public void unRegisterEventCenter(IEventCenterManager eventCenterManager) {
        synchronized (mEventCenters) {
            mEventCenters.remove(eventCenterManager);
        }
    }

    public void triggerEvent(IComponentContext componentContext, String eventName, MapScriptable params,
                             IEventCenterManager from) {
        List<IEventCenterManager> centers;
        synchronized (mEventCenters) {
            centers = new ArrayList<>(mEventCenters);
        }
        for (IEventCenterManager center : centers) {
            if (center != from) {
                center.triggerEvent(componentContext, eventName, params);
            }
        }
    }

    /**
     * The context an event is sent from: the android context and the kind and id of its component.
     */
    public static IComponentContext createComponentContext(final Context context,
                                                           final IComponentContext.ComponentType type,
                                                           final String componentId) {
        return new IComponentContext() {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            public ComponentType getComponentType() {
                return type;
            }

            @Override
            public String getComponentId() {
                return componentId;
            }
        };
    }
}

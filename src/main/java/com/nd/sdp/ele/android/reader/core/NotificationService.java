package com.nd.sdp.ele.android.reader.core;

import android.view.MotionEvent;

import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginServices;
import com.nd.sdp.ele.android.reader.core.listener.OnDocLoadingListener;
import com.nd.sdp.ele.android.reader.core.listener.OnGestureListener;
import com.nd.sdp.ele.android.reader.core.listener.OnPageChangeListener;
import com.nd.sdp.ele.android.reader.core.listener.OnScrollListener;
import com.nd.sdp.ele.android.reader.core.listener.OnToolBarListener;
import com.nd.sdp.ele.android.reader.core.model.Document;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The events of one reader (by app id), handed to those of its running plugins that listen for
 * them. A page change is kept from happening as soon as one of them answers true.
 */
public class NotificationService {

    private static final Map<String, NotificationService> SERVICES = new HashMap<>();

    private final String mAppId;

    private NotificationService(String appId) {
        mAppId = appId;
    }

    public static synchronized NotificationService newInstance(String appId) {
        NotificationService service = new NotificationService(appId);
        SERVICES.put(appId, service);
        return service;
    }

    public static synchronized NotificationService get(String appId) {
        NotificationService service = SERVICES.get(appId);
        return service != null ? service : new NotificationService(appId);
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> listeners(Class<T> type) {
        List<T> result = new ArrayList<>();
        PluginApplication application = mAppId == null ? null
                : PluginServices.getInstance().getPluginApplication(mAppId);
        if (application != null && application.getPluginManager() != null) {
            for (Object plugin : application.getPluginManager().getPluginList()) {
                if (type.isInstance(plugin) && ((Plugin) plugin).isActive()) {
                    result.add((T) plugin);
                }
            }
        }
        return result;
    }

    public void onDocLoadingComplete(Document document) {
        for (OnDocLoadingListener listener : listeners(OnDocLoadingListener.class)) {
            listener.onDocLoadingComplete(document);
        }
    }

    public void onDocLoadingFailed(Exception e) {
        for (OnDocLoadingListener listener : listeners(OnDocLoadingListener.class)) {
            listener.onDocLoadingFailed(e);
        }
    }

    public boolean onBeforePageChanged(int oldPageNumber, int newPageNumber) {
        for (OnPageChangeListener listener : listeners(OnPageChangeListener.class)) {
            if (listener.onBeforePageChanged(oldPageNumber, newPageNumber)) {
                return true;
            }
        }
        return false;
    }

    public void onAfterPageChanged(int pageNumber) {
        for (OnPageChangeListener listener : listeners(OnPageChangeListener.class)) {
            listener.onAfterPageChanged(pageNumber);
        }
    }

    public void onGestureSingleTapUp(MotionEvent event) {
        for (OnGestureListener listener : listeners(OnGestureListener.class)) {
            listener.onGestureSingleTapUp(event);
        }
    }

    public void onScrollBegin() {
        for (OnScrollListener listener : listeners(OnScrollListener.class)) {
            listener.onScrollBegin();
        }
    }

    public void onScroll() {
        for (OnScrollListener listener : listeners(OnScrollListener.class)) {
            listener.onScroll();
        }
    }

    public void onScrollEnd() {
        for (OnScrollListener listener : listeners(OnScrollListener.class)) {
            listener.onScrollEnd();
        }
    }

    public void onToolBarStateChanged(boolean isVisible) {
        for (OnToolBarListener listener : listeners(OnToolBarListener.class)) {
            listener.onToolBarStateChanged(isVisible);
        }
    }

    public void onToolBarActionStart() {
        for (OnToolBarListener listener : listeners(OnToolBarListener.class)) {
            listener.onToolBarActionStart();
        }
    }

    public void onToolBarActionEnd() {
        for (OnToolBarListener listener : listeners(OnToolBarListener.class)) {
            listener.onToolBarActionEnd();
        }
    }
}

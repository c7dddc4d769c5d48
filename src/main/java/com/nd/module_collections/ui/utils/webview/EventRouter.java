package com.nd.module_collections.ui.utils.webview;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 收藏组件自己处理的事件（网页菜单的复制链接、用其他浏览器打开）：组件初始化时注册，收到时交给对应的 {@link WebViewMenuEvent}
 */
public final class EventRouter {
    private static final EventRouter INSTANCE = new EventRouter();

    private final Map<String, WebViewMenuEvent> mEvents = new LinkedHashMap<>();

    private EventRouter() {
        add(new WebViewCopyMenu());
        add(new WebViewOpenWithMenu());
    }

    public static EventRouter getInstance() {
        return INSTANCE;
    }

    private void add(WebViewMenuEvent event) {
        mEvents.put(event.getEventName(), event);
    }

    public void init(Context context, String componentId) {
        for (WebViewMenuEvent event : mEvents.values()) {
            AppFactory.instance().registerEvent(context, event.getEventName(), componentId, event.getMethodName(),
                    event.isSync());
        }
    }

    public boolean canHandle(String eventName) {
        return mEvents.containsKey(eventName);
    }

    public MapScriptable handleEvent(Context context, String eventName, MapScriptable params) {
        WebViewMenuEvent event = mEvents.get(eventName);
        return event == null ? null : event.execute(context, params);
    }
}

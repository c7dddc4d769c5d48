package com.nd.module_collections.ui.utils.webview;

import android.content.Context;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 收藏打开的网页上的一个菜单项的点击事件：事件名、组件处理它的方法名和是否同步，由 {@link EventRouter} 注册和分发
 */
public abstract class WebViewMenuEvent {
    private final String mEventName;
    private final String mMethodName;
    private final boolean mIsSync;

    public WebViewMenuEvent(String eventName, String methodName, boolean isSync) {
        this.mEventName = eventName;
        this.mMethodName = methodName;
        this.mIsSync = isSync;
    }

    public String getEventName() {
        return mEventName;
    }

    public String getMethodName() {
        return mMethodName;
    }

    public boolean isSync() {
        return mIsSync;
    }

    public abstract MapScriptable execute(Context context, MapScriptable menuTag);
}

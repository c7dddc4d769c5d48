/*
 * App-factory component entry point for group share. On init it builds the page factory, and after
 * init it registers the data providers and the default events. It routes page requests to the page
 * factory, forwards logout to the manager and dispatches incoming named events. Events known to
 * the event factory are handled there, and all others go to the base component.
 */
package com.nd.anroid.im.groupshare.component;

import android.content.Context;
import android.text.TextUtils;

import com.nd.anroid.im.groupshare.GroupShareManager;
import com.nd.anroid.im.groupshare.component.event.GSReceiveEventFactory;
import com.nd.anroid.im.groupshare.component.page.ComponentPageFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.security.SendInterceptor;

public class GroupShareComponent extends ComponentBase implements SendInterceptor {
    public static final String TAG = "GroupShareComponent";
    public GroupShareComponent() {
    }

    @Override
    public void onInit() {
        //PageFactory
        ComponentPageFactory.getInstance();
    }

    @Override
    public void onNetWorkChange(MapScriptable param) {
        if (param == null) return;

        Object network = param.get("key_is_network_connection");
        if (network == null || !(network instanceof Boolean)) return;
    }

    @Override
    public void afterInit() {
        // Makes the token, service-name and tenant-info lookups reachable by other components
        // through the data center.
        GroupShareManager.getInstance().registerDataProvider();
        // its events (a group file deleted, a group dismissed, a file registered) reach receiveEvent
        GSReceiveEventFactory.getInstance().registerDefaultEvent(getContext(), getId());
    }

    @Override
    public void afterInitByAsyn() {
        super.afterInitByAsyn();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        // A null uri is ignored here, and getPage below returns null for it.
        if (pageUri == null)
            return;

        ComponentPageFactory.getInstance().goPage(context, pageUri);
    }

    @Override
    public void goPageForResult(PageUri page, ICallBackListener callBackListener) {
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return pageUri == null ? null : ComponentPageFactory.getInstance().getPage(context, pageUri);
    }

    @Override
    public void logOutEvent(MapScriptable param) {
        // The base logout handling runs first, then the manager logs out the SDK and the config.
        super.logOutEvent(param);
        GroupShareManager.getInstance().logout();
    }

    @Override
    public boolean intercept() {
        //用于控制是否截获消息，在不同的应用场景下，组件（插件）需要根据需求来控制是否截取消息
        return true;
    }

    @Override
    public MapScriptable receiveEvent(Context context, String methodName, MapScriptable param) {
        // A null or empty method name skips the logging and the factory and goes straight to the
        // base handler.
        if(!TextUtils.isEmpty(methodName)) {
            Logger.d(TAG, "receiveEvent:" + methodName);
            // Only names the event factory has registered are handled here, and its result is
            // returned as the reply.
            if (GSReceiveEventFactory.getInstance().containsEvent(methodName)) {
                return GSReceiveEventFactory.getInstance().onReceiveEvent(context, methodName, param);
            }
        }
        return super.receiveEvent(context, methodName, param);
    }
}

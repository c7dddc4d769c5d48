/*
 * Registers this plugin's outward-facing pages with the app framework. The framework asks getPage
 * for a page by name, and only the name "debug" resolves, to the debug activity. Init, destroy and
 * direct navigation do nothing, and login and logout events are passed to the base class.
 */
package com.nd.module_bless_msg_plugin;

import android.content.Context;

import com.nd.module_bless_msg_plugin.ui.activity.BlessMsgPluginDebugActivity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * Component class，用于该组件注册对外页面
 */
public class BlessMsgPluginComponent extends ComponentBase {
    //指定对外页面名称
    private static final String PAGE_DEBUG = "debug";

    public BlessMsgPluginComponent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onInit() {
        //NOOP
    }

    @Override
    public void onDestroy() {
        //NOOP
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        //NOOP
    }

    @Override
    public void loginEvent(MapScriptable params) {
        super.loginEvent(params);
    }

    @Override
    public void logOutEvent(MapScriptable params) {
        super.logOutEvent(params);
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {
        //NOOP
    }

    /**
     * 根据页面名称注册页面
     *
     * @param context context
     * @param pageUri 页面路由
     * @return PageWrapper
     */
    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        pageUri.getParam();  //获取路由传入的参数
        String pageName = pageUri.getPageName();  //获取页面名称

        PageWrapper pageWrapper = null;    //对外注册的页面，以PageWrapper形式给出
        // equalsIgnoreCase lets "DEBUG" or "Debug" match as well. Any other name, or a null name,
        // leaves pageWrapper null, and the caller receives that null.
        if (PAGE_DEBUG.equalsIgnoreCase(pageName)) {//选择对外注册的页面
            // The wrapper is given the activity's canonical class name as a string, not the class
            // object.
            pageWrapper = new PageWrapper(BlessMsgPluginDebugActivity.class.getCanonicalName());//对外页面名称
        }

        return pageWrapper;
    }
}

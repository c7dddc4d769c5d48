package com.nd.android.im.extend.interfaces;

import android.content.Context;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 「外」组件生命周期
 * <p>
 *     实现该组件的功能且无UI界面，即只依赖于application、外部listener等资源控制的功能都应该实现该组件
 * </p>
 */
public interface IComponentLifeCycle {

    /**
     * 
     * 初始化完成后回调
     */
    void afterInit(Context context);
    /**
     * 
     * 初始化完成后回调，异步方式
     */
    void afterInitByAsyn(Context context);

    /**
     * 实现登录事件处理
     * @param context context
     * @param paramsMap paramsMap
     */
    void loginEvent(Context context, MapScriptable paramsMap);

    /**
     * 实现登出事件处理
     * @param context context
     * @param paramsMap paramsMap
     */
    void logOutEvent(Context context, MapScriptable paramsMap);

    /**
     * 
     * 初始化事件回调
     */
    void onInit(Context context);
    /**
     * 
     * onDestroy事件回调
     */
    void onDestroy(Context context);

    /**
     *  实现消息接收事件处理
     * @param context context
     * @param eventStr 事件字符串
     * @param params 事件参数
     */
    void receiveEvent(Context context, String eventStr, MapScriptable params);
}

package com.nd.module_im.appFactoryComponent.receiveevent;

import android.content.Context;
import android.support.annotation.Keep;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 接收页面回调事件接口
 */
@Keep
public interface IReceiveEvent {
    /**
     * 获得需要注册的事件名称
     */
    String getEventName();

    /**
     * 获得回调方法名称
     */
    String getMethodName();

    /**
     * 是否同步
     */
    boolean isSyn();

    /**
     * 收到元素返回
     *
     * @param context 上下文
     * @param data    参数
     * @return 返回数据
     */
    MapScriptable onRecieveEvent(Context context, MapScriptable data);
}

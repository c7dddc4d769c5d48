package com.nd.hy.android.ele.exam.helper;

import android.content.Context;

import com.nd.hy.android.ele.exam.data.config.ExamPlatform;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;

/**
 * 测量组件平台Api定义
 */
public interface MeasurePlatform {

    /**
     * 平台初始化入口
     *
     * @param component {@link ComponentBase}
     * @param examPlatform  平台配置参数
     **/
    void onInit(ComponentBase component, ExamPlatform examPlatform);

    /**
     * 平台初始化完成后调用
     *
     * @param component {@link ComponentBase}
     **/
    void afterInit(ComponentBase component);

    /**
     * 销毁平台
     **/
    void onDestroy();

    /**
     * 接收测量组件的事件
     *
     * @param methodName 事件名
     * @param eventParam 事件参数
     **/
    void receiveEvent(Context context, String methodName, MapScriptable eventParam);

    /**
     * 页面跳转
     *
     * @param context      上下文{@link Context}
     * @param pageUri      页面解析{@link PageUri}
     * @param pageUrlNname 页面标识 target or pageName
     **/
    void goPage(Context context, PageUri pageUri, String pageUrlNname);
}

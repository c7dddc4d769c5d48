package com.nd.hy.android.e.exam.center.main.helper;

import android.content.Context;

import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public interface ExamCenterPlatform {

    /**
     * 处理通道初始化
     *
     * @param componentBase 组件基础类
     */
    void onInit(ComponentBase componentBase);

    /**
     * 通道初始化后
     *
     * @param componentBase 组件基础类
     */
    void afterInit(ComponentBase componentBase);

    /**
     * 销毁通道
     */
    void onDestroy();

    /**
     * 接收组件的事件
     *
     * @param context 调用方的上下文
     * @param eaction 动作
     * @param eInfo 信息
     */
    void receiveEvent(Context context, String eaction, MapScriptable eInfo);

    /**
     * 页面跳转
     *
     * @param context 上下文
     * @param pageUri 统一的uri地址
     */
    void goPage(Context context, PageUri pageUri);

    /**
     * 获取页面
     *
     * @param context 上下文
     * @param pageUri 统一的uri地址
     *
     * @return 页面的 Wrapper
     */
    PageWrapper getPage(Context context, PageUri pageUri);

}

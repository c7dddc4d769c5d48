/*
 * Declares what a component host must offer: dispatching named events with script-map parameters
 * and returning a map, opening or wrapping pages by URI (optionally with a callback listener), and
 * start, stop and release steps for its components.
 */
package com.nd.module_im.appFactoryComponent;

import android.content.Context;

import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public interface ComponentHostCallback {

    /**
     * 事件分发
     *
     * @param eventName   对应事件类型
     * @param map         对应参数
     */
    MapScriptable dispatchEvent(Context context, String eventName , MapScriptable map);

    /**
     * 开始相关组件
     */
    void start();

    void openPage(Context context, PageUri uri);

    /**
     * 页面事件控制
     */
    void openPageWithCallback(PageUri uri, ICallBackListener listener);

    /**
     * 创建页Wrapper
     */
    PageWrapper createPageWrapper(Context context, PageUri uri);

    /**
     * 停止相关组件
     */
    void stop();

    /**
     * 释放相关组件
     */
    void release();

}

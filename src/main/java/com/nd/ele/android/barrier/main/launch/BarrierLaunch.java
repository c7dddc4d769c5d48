/*
 * Contract through which EleBarrierComponent hands lifecycle, page-navigation and event calls to
 * BarrierLaunchHelper; a null from receiveEvent makes the component fall back to its base
 * handling.
 */
package com.nd.ele.android.barrier.main.launch;

import android.content.Context;

import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 入口和应用间交互SDP逻辑
 */

interface BarrierLaunch {

    void onInit(ComponentBase component);

    void afterInit(ComponentBase component);

    void goPage(Context context, PageUri page);

    PageWrapper getPage(Context context, PageUri page);

    MapScriptable receiveEvent(Context context, String methodName, MapScriptable params);

    void onDestroy();
}

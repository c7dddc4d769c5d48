/*
 * Implements every component life-cycle callback as an empty body, so a subclass can override only
 * the hooks it needs, such as init, destroy, login, logout or event receipt, and leave the rest as
 * no-ops.
 */
package com.nd.module_im.appFactoryComponent;

import android.content.Context;

import com.nd.android.im.extend.interfaces.IComponentLifeCycle;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 组件声明周期的Adapter
 */
public class ComponentLifeCycleAdapter implements IComponentLifeCycle {
    @Override
    public void onInit(Context context) {

    }

    @Override
    public void onDestroy(Context context) {

    }

    @Override
    public void afterInit(Context context) {

    }

    /**
     * 异步初始化
     */
    @Override
    public void afterInitByAsyn(Context context) {

    }

    @Override
    public void loginEvent(Context context, MapScriptable map) {

    }

    @Override
    public void logOutEvent( Context context, MapScriptable map ) {

    }

    @Override
    public void receiveEvent( Context context, String name, final MapScriptable mapScriptable) {

    }
}

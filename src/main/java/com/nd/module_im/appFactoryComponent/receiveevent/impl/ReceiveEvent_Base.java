/*
 * Common base for receive-event handlers. It stores the event name, method name and synchronous
 * flag passed by each subclass constructor and returns them unchanged from the IReceiveEvent
 * getters, leaving onRecieveEvent to the subclass.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.support.annotation.Keep;

import com.nd.module_im.appFactoryComponent.receiveevent.IReceiveEvent;

/**
 * Observe事件基类
 */
@Keep
public abstract class ReceiveEvent_Base implements IReceiveEvent {

    /** Observe事件名 */
    private String mEventName;

    /** Observe数据处理方法名 */
    private String mMethodName;
    /** 是否同步调用 */
    private boolean mIsSyn;

    public ReceiveEvent_Base(String eventName, String methodName, boolean isSyn) {
        mEventName = eventName;
        mMethodName = methodName;
        mIsSyn = isSyn;
    }

    @Override
    public String getEventName(){
        return mEventName;
    }

    @Override
    public String getMethodName(){
        return mMethodName;
    }

    @Override
    public boolean isSyn(){
        return mIsSyn;
    }
}

package com.nd.android.im.remind.appFactory.event.impl;

import com.nd.android.im.remind.appFactory.event.IReceiveEvent;

/**
 * An event handler: which event, the method the component receives it by, and whether it runs
 * synchronously.
 */
public abstract class ReceiveEvent_Base implements IReceiveEvent {

    private final String mEventName;
    private final String mMethodName;
    private final boolean mIsSyn;

    public ReceiveEvent_Base(String eventName, String methodName, boolean isSyn) {
        mEventName = eventName;
        mMethodName = methodName;
        mIsSyn = isSyn;
    }

    @Override
    public String getEventName() {
        return mEventName;
    }

    @Override
    public String getMethodName() {
        return mMethodName;
    }

    @Override
    public boolean isSyn() {
        return mIsSyn;
    }
}

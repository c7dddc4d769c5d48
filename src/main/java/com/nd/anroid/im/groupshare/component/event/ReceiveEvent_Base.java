/*
 * Holds the event name, method name and sync flag fixed at construction and returns them
 * unchanged, so subclasses only implement onRecieveEvent.
 */
package com.nd.anroid.im.groupshare.component.event;

public abstract class ReceiveEvent_Base implements IReceiveEvent {
    private String mEventName;
    private String mMethodName;
    private boolean mIsSyn;

    public ReceiveEvent_Base(String eventName,String methodname,boolean isSyn){
        mEventName = eventName;
        mMethodName = methodname;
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

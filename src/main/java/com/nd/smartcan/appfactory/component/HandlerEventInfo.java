package com.nd.smartcan.appfactory.component;

/**
 * One event a component's configuration registers: the event name, the component that receives
 * it, its handling method (or handler url) and the handler class, sync or async.
 */
public class HandlerEventInfo {

    private String mWantReristerEventName;

    private String mWantReristerId;

    private String mHandlerEventDealWithMethod;

    private String mClassPath;

    private boolean mIsSyncRegister;

    public String getmWantReristerEventName() {
        return mWantReristerEventName;
    }

    public void setmWantReristerEventName(String eventName) {
        mWantReristerEventName = eventName;
    }

    public String getWantReristerId() {
        return mWantReristerId;
    }

    public void setWantReristerId(String componentId) {
        mWantReristerId = componentId;
    }

    public String getHandlerEventDealWithMethod() {
        return mHandlerEventDealWithMethod;
    }

    public void setHandlerEventDealWithMethod(String method) {
        mHandlerEventDealWithMethod = method;
    }

    public String getClassPath() {
        return mClassPath;
    }

    public void setClassPath(String classPath) {
        mClassPath = classPath;
    }

    public boolean isSyncRegister() {
        return mIsSyncRegister;
    }

    public void setIsSyncRegister(boolean isSync) {
        mIsSyncRegister = isSync;
    }

    @Override
    public String toString() {
        return mWantReristerEventName + "->" + mWantReristerId + "." + mHandlerEventDealWithMethod
                + (mIsSyncRegister ? " (sync)" : "");
    }
}

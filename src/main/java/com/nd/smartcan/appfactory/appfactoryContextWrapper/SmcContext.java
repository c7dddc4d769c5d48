package com.nd.smartcan.appfactory.appfactoryContextWrapper;

import android.content.Context;

import com.nd.smartcan.appfactory.businessInterface.IJsCallBack;

/**
 * The context an event receiver or js sdk method gets: the android context, the component and
 * event it runs for, and the callback of an asynchronous js call.
 */
public class SmcContext {

    private final Context mContext;

    private String mComponentId;

    private String mEventName;

    private IJsCallBack mJsCallBack;

    public SmcContext(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public String getComponentId() {
        return mComponentId;
    }

    public void setComponentId(String componentId) {
        mComponentId = componentId;
    }

    public String getEventName() {
        return mEventName;
    }

    public void setEventName(String eventName) {
        mEventName = eventName;
    }

    public IJsCallBack getJsCallBack() {
        return mJsCallBack;
    }

    public void setJsCallBack(IJsCallBack jsCallBack) {
        mJsCallBack = jsCallBack;
    }
}

package com.nd.smartcan.appfactory.appfactoryContextWrapper;

import android.content.Context;

import com.nd.smartcan.appfactory.businessInterface.IJsCallBack;
import com.nd.smartcan.frame.js.IActivityProxy;
import com.nd.smartcan.frame.js.INativeContext;

import org.json.JSONObject;

/**
 * The context an event receiver or js sdk method gets: the android context, the component and
 * event it runs for, and the callback of an asynchronous js call, which receives the method's
 * answers.
 */
public class SmcContext implements INativeContext {

    private final Context mContext;

    private String mComponentId;

    private String mEventName;

    private IJsCallBack mJsCallBack;

    public SmcContext(Context context) {
        mContext = context;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * Events and native calls run without an activity of their own.
     */
    @Override
    public IActivityProxy getActivity() {
        return null;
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

    @Override
    public void success(String result) {
        if (mJsCallBack != null) {
            mJsCallBack.success(result);
        }
    }

    @Override
    public void success(JSONObject result) {
        if (mJsCallBack != null) {
            mJsCallBack.success(result);
        }
    }

    @Override
    public void fail(String error) {
        if (mJsCallBack != null) {
            mJsCallBack.fail(error);
        }
    }

    @Override
    public void fail(JSONObject error) {
        if (mJsCallBack != null) {
            mJsCallBack.fail(error);
        }
    }

    @Override
    public void notify(String message) {
        if (mJsCallBack != null) {
            mJsCallBack.notify(message);
        }
    }
}

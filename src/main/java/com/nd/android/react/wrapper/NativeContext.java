package com.nd.android.react.wrapper;

import android.content.Context;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.nd.android.react.wrapper.core.ndbridge.ISystemProxy;
import com.nd.android.react.wrapper.core.shell.NdCallback;
import com.nd.smartcan.frame.js.IActivityProxy;
import com.nd.smartcan.frame.js.INativeContext;

import org.json.JSONObject;

import java.util.Map;

/**
 * The context a native module method called from React Native JS gets: the page, and the way to
 * answer. With two callbacks (fail, success) the answer is one call of either; with one (a
 * promise) success answers (null, result) and fail answers (error), and notify may come before.
 * A call's answer is given once; later ones are dropped.
 */
public class NativeContext implements INativeContext {

    private static final String TAG = "NativeContext";

    private final Context mContext;
    private final ISystemProxy mSystemProxy;
    private final Map<String, Object> mContextObjects;
    private final Callback[] mCallbacks;
    private boolean mAnswered;

    public NativeContext(Context context, ISystemProxy systemProxy, Map<String, Object> contextObjects,
                         Callback... callbacks) {
        mContext = context;
        mSystemProxy = systemProxy;
        mContextObjects = contextObjects;
        mCallbacks = callbacks == null ? new Callback[0] : callbacks;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public IActivityProxy getActivity() {
        return mSystemProxy;
    }

    /** An object the page put into its bridge under key, or null. */
    public Object getContextObject(String key) {
        return mContextObjects == null ? null : mContextObjects.get(key);
    }

    @Override
    public void success(String result) {
        answer(true, result);
    }

    @Override
    public void success(JSONObject result) {
        answer(true, result == null ? null : result.toString());
    }

    @Override
    public void fail(String error) {
        answer(false, error);
    }

    @Override
    public void fail(JSONObject error) {
        answer(false, error == null ? null : error.toString());
    }

    @Override
    public void notify(String message) {
        if (mCallbacks.length == 1 && mCallbacks[0] instanceof NdCallback) {
            ((NdCallback) mCallbacks[0]).notify(message);
        } else {
            Log.w(TAG, "notify dropped: the call has no promise to notify");
        }
    }

    private synchronized void answer(boolean success, String message) {
        if (mAnswered) {
            Log.w(TAG, "answer dropped: the call was answered already");
            return;
        }
        mAnswered = true;
        if (mCallbacks.length >= 2) {
            Callback callback = success ? mCallbacks[1] : mCallbacks[0];
            if (callback != null) {
                callback.invoke(message);
            }
        } else if (mCallbacks.length == 1 && mCallbacks[0] != null) {
            if (success) {
                mCallbacks[0].invoke(null, message);
            } else {
                mCallbacks[0].invoke(message);
            }
        }
    }
}

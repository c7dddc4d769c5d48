package com.nd.android.react.wrapper.core.shell;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * Answers a JS call made with invokeWithPromise: each invoke sends the device event
 * "NdPromiseCallback" with {key: the call's number, type, data: the arguments} to the JS side,
 * which settles (or, for "notify", informs) the promise with that number.
 */
public class NdCallback implements Callback {

    public static final String EVENT_NAME = "NdPromiseCallback";
    public static final String TYPE_RESULT = "result";
    public static final String TYPE_NOTIFY = "notify";

    private final ReactApplicationContext mContext;
    private final int mCallbackId;

    public NdCallback(ReactApplicationContext context, int callbackId) {
        mContext = context;
        mCallbackId = callbackId;
    }

    @Override
    public void invoke(Object... args) {
        emit(TYPE_RESULT, args);
    }

    public void notify(Object... args) {
        emit(TYPE_NOTIFY, args);
    }

    private void emit(String type, Object... args) {
        WritableMap event = Arguments.createMap();
        event.putInt("key", mCallbackId);
        event.putString("type", type);
        WritableArray data = Arguments.fromJavaArgs(args);
        event.putArray("data", data);
        mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(EVENT_NAME, event);
    }
}

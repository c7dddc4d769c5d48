package com.nd.android.react.wrapper.core.ndbridge;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.IJsNewInstance;

import org.json.JSONException;

/**
 * The table of native modules and classes a React Native page exposes to its JS, and the calls
 * from JS into them.
 */
public interface IBridge {

    void injectToJs(String entry, IJsModule jsBridge);

    void injectContextObject(String key, Object contextObject);

    /** Calls entry.method(parameters); callbacks are (fail, success). */
    void invokeMethod(ReactApplicationContext context, String entry, String method, String parameters, Callback... callbacks);

    /** Calls entry.method(parameters) and answers through the JS promise numbered callbackId. */
    void invokeWithPromise(ReactApplicationContext context, int callbackId, String entry, String method, String parameters);

    void triggerEvent(String eventCode, String params);

    void registerListener(String eventCode, String callback);

    void unRegisterListener(String eventCode, String callback);

    void printLog(String message);

    /** JSON of the injected modules: entry name to method name to {"type": "sync"|"async"}. */
    String getInjectedProperties() throws JSONException;

    /** JSON of the injected classes, shaped as getInjectedProperties(). */
    String getInjectedClassProperties() throws JSONException;

    void injectClassToJs(String entry, Class<? extends IJsNewInstance> newInstanceClazz) throws JSONException;

    /** Creates an instance of the class injected as clazzEntry and injects it as instanceEntry. */
    Object newInstance(String instanceEntry, String clazzEntry, String parameters);

    void removeInjectObject(String instanceEntry);
}

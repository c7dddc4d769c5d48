/*
 * Routes calls between React Native JavaScript and native modules by name. injectToJs and
 * injectClassToJs register modules or instantiable classes under comma-separated entry names,
 * normalized by stripping spaces and turning dots into underscores. invokeMethod and
 * invokeWithPromise wrap the caller's reply channel in a NativeContext and hand the named method
 * to the shared JsInterfaceWrapper; a non-empty synchronous result is reported through success,
 * while asynchronous methods report later on their own. newInstance creates an object of a
 * registered class and injects it like a module, so injectClassToJs must run first.
 */
package com.nd.android.react.wrapper.core.ndbridge;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.nd.android.react.wrapper.NativeContext;
import com.nd.android.react.wrapper.ReactWrapperRuntimeException;
import com.nd.android.react.wrapper.core.shell.NdCallback;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.event.IComponentContext;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.IJsNewInstance;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class DefJsBridge  implements IBridge {
    private static final String TAG = "DefJsBridge";

    private ISystemProxy mSystemProxy;
    private Map<String, Object> mContextObjects;

    private JsInterfaceWrapper mJsInterfaceWrapper;
    private IComponentContext mComponentContext;
    private Map<String, IJsModule> mJsBridgeMap = new HashMap<>();

    JSONObject injectedClassProperties = new JSONObject();
    /**
     * Maps a normalized class entry to the class newInstance instantiates; keys hold underscores,
     * never dots.
     */
    Map<String, Class<? extends IJsNewInstance>> mClassMap = new HashMap<>();



    public DefJsBridge(ISystemProxy systemProxy ,Map<String, Object> contextObjects, IComponentContext context) {
        // A null map is replaced by an empty one, so injectContextObject can always put into it
        // and every NativeContext gets a non-null map.
        mContextObjects = (null == contextObjects) ? new HashMap<>() : contextObjects;
        mSystemProxy = systemProxy;
        mJsInterfaceWrapper = new JsInterfaceWrapper();
        mComponentContext = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    @Override
    public void injectToJs(String entry, IJsModule jsBridge) {

        // Example: entry " foo.bar, baz" becomes "foo.bar,baz", then the items "foo_bar" and
        // "baz", both bound to the same module; an empty item such as the middle one in "a,,b" is
        // skipped.
        String tmp = entry.replace(" ", "");
        String items[] = tmp.split(",");

        for (String item : items) {
            item = item.replace(".", "_");
            if (!TextUtils.isEmpty(item)) {
                mJsBridgeMap.put(item , jsBridge);
                mJsInterfaceWrapper.inject(item , jsBridge);
            }
        }
    }

    @Override
    public void injectContextObject(String key, Object contextObject) {
        mContextObjects.put(key, contextObject);
    }

    @Override
    public void invokeMethod(ReactApplicationContext context, String entry, String method, String parameters, Callback... callbacks) {
        // Prefers the current activity and falls back to the application context; if both are null
        // the assertion fails before any module runs.
        Context ctx = context.getCurrentActivity();
        if (ctx == null) ctx = context.getApplicationContext();
        Assertions.assertNotNull(ctx);
        NativeContext nativeContext = new NativeContext(ctx , mSystemProxy , mContextObjects , callbacks);

        // Throws ReactWrapperRuntimeException when the parameters are not a JSON object or the
        // entry or method was never injected. It returns null for async methods, for null or empty
        // results and after a failure already reported through fail, so success is sent only for a
        // non-empty synchronous result.
        String message = mJsInterfaceWrapper.invoke(nativeContext , entry , method ,parameters);
        if (null != message) {
            nativeContext.success(message);
        }
    }

    @Override
    public void invokeWithPromise(ReactApplicationContext context,int callbackId, String entry, String method, String parameters) {
        // Same flow as invokeMethod, but the reply goes to an NdCallback built from callbackId
        // instead of the supplied Callback arguments.
        NdCallback ndCallback = new NdCallback(context , callbackId);
        Context ctx = context.getCurrentActivity();
        if (ctx == null) ctx = context.getApplicationContext();
        Assertions.assertNotNull(ctx);
        NativeContext nativeContext = new NativeContext(ctx , mSystemProxy , mContextObjects , ndCallback);
        String message = mJsInterfaceWrapper.invoke(nativeContext , entry , method ,parameters);
        if (null != message) {
            nativeContext.success(message);
        }
    }

    @Override
    public void triggerEvent(String eventCode, String params) {

    }

    @Override
    public void registerListener(String eventCode, String callback) {

    }

    @Override
    public void unRegisterListener(String eventCode, String callback) {

    }

    @Override
    public void printLog(String message) {
            Log.i(TAG, "webview print log: " + message);
    }


    @Override
    public String getInjectedProperties() throws JSONException {
        return mJsInterfaceWrapper.getInjectedProperties();
    }

    @Override
    public String getInjectedClassProperties() throws JSONException {
        return injectedClassProperties.toString();
    }

    @Override
    public void injectClassToJs(String entry, Class<? extends IJsNewInstance> newInstanceClazz) throws JSONException {
        String tmp = entry.replace(" ", "");
        String items[] = tmp.split(",");

        JSONObject jsonObjectMethod = new JSONObject();
        // getMethods sees only public methods, inherited ones included; the single JSONObject
        // built from them is shared by every alias in entry.
        Method[] methods = newInstanceClazz.getMethods();

        for (Method method : methods) {
            Annotation a = method.getAnnotation(JsMethod.class);
            if (a != null) {
                JSONObject jsonObjectMethodProperty = new JSONObject();
                jsonObjectMethodProperty.put("type", ((JsMethod)a).sync() ? "sync" : "async");
                jsonObjectMethod.put(method.getName(), jsonObjectMethodProperty);
            }
        }

        for (String item : items) {
            item = item.replace(".", "_");
            if (!TextUtils.isEmpty(item)) {
                // Registering an alias again replaces both its description and its class.
                injectedClassProperties.put(item, jsonObjectMethod);
                mClassMap.put(item , newInstanceClazz);
            }
        }
    }


    @Override
    public Object newInstance(String instanceEntry, String clazzEntry, String parameters) {
        // clazzEntry is not normalized here, so it must match the stored key, e.g. "foo_bar" for a
        // class registered as "foo.bar".
        Class<? extends IJsNewInstance> clazz = mClassMap.get(clazzEntry);
        IJsNewInstance newObject = null;
        if (null == clazz) {
            // An unknown class only logs and returns null; nothing is thrown.
            Log.e(TAG , "Can not instance" + clazzEntry + "class, It's not inject yet!");
        }else {
            try {
                newObject = clazz.newInstance();
                if (!TextUtils.isEmpty(parameters)) {
                    JSONObject jsonObject = new JSONObject(parameters);
                    newObject.setConstructParam(jsonObject);
                }
            } catch (JSONException e) {
                Log.e(TAG , "The param for " + clazzEntry
                        + "'s newInstance() is invalid; It must be a JSONObject, but actually not :" + parameters);
                // Invalid constructor JSON returns null; the object already created is discarded
                // and nothing is injected.
                return null;
            } catch (InstantiationException e) {
                Log.e(TAG , clazzEntry + " newInstance failure, check the class is OK :" + clazz.getName());
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                Log.e(TAG , clazzEntry + " newInstance failure, check the access privilege");
                e.printStackTrace();
            }
            // Also reached after an instantiation failure: newObject is then null, instanceof is
            // false, and this exception is thrown instead of null being returned.
            if (!(newObject instanceof IJsModule )) {
                throw new ReactWrapperRuntimeException("inject class must implement IJsModule");
            }

            Log.d(TAG, "inject instance:" + instanceEntry);
            // instanceEntry goes through injectToJs, so it may hold several comma-separated names,
            // and the object then becomes reachable through invokeMethod.
            injectToJs(instanceEntry, (IJsModule)newObject);
        }
        return newObject;
    }

    @Override
    public void removeInjectObject(String instanceEntry) {
        // Normalizes spaces and dots as injectToJs does but does not split on commas; only the
        // wrapper's method table is dropped, while mJsBridgeMap and mClassMap keep their entries.
        mJsInterfaceWrapper.removeInjectObject(instanceEntry.replace(" ", "").replace(".", "_"));
    }

    public IComponentContext getComponentContext() {
        return mComponentContext;
    }
}

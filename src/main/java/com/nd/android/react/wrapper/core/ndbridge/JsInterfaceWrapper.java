/*
 * Keeps, for each injected name, a table from method name to a JsProxyMethod wrapping one
 * @JsMethod method of the injected object, and dispatches calls through it. inject builds the
 * tables by reflection; invoke parses the JSON argument, looks up name and method and lets the
 * proxy run it synchronously or in a background task; getInjectedProperties describes every table
 * as JSON for the JavaScript side.
 */
package com.nd.android.react.wrapper.core.ndbridge;

import android.text.TextUtils;

import com.nd.android.react.wrapper.NativeContext;
import com.nd.android.react.wrapper.ReactWrapperRuntimeException;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsInterfaceWrapper {
    /**
     * Outer key is the normalized injected name, inner key the Java method name.
     */
    private Map<String, Map<String, JsProxyMethod>> mInjectedObjMap;

    public JsInterfaceWrapper() {
        mInjectedObjMap = new HashMap<String, Map<String, JsProxyMethod>>();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void inject(String bridgeName, Object obj) {
        // An existing table is reused, so injecting a second object under the same name adds its
        // methods and replaces same-named ones while keeping the rest.
        Map<String, JsProxyMethod> methodMap = mInjectedObjMap.get(bridgeName);
        if (null == methodMap) {
            methodMap = new HashMap<String, JsProxyMethod>();
            mInjectedObjMap.put(bridgeName, methodMap);
        }


        Class<?> c = obj.getClass();
        Method[] methods = c.getMethods();

        for (Method m : methods) {
            Annotation a = m.getAnnotation(JsMethod.class);
            if (a != null) {
                JsProxyMethod proxyMethod = new JsProxyMethod(obj, m, ((JsMethod)a).sync(), true);
                // Overloaded annotated methods share one key, so whichever getMethods returns last
                // wins; the promise flag is always true here.
                methodMap.put(m.getName(), proxyMethod);
            }
        }
    }

    public void removeAllInjectObject() {
        mInjectedObjMap.clear();
    }

    public void removeInjectObject(String interfaceName) {
        mInjectedObjMap.remove(interfaceName);
    }

    /**
     * @param nativeContext 返回数据用到的上下文
     * @param interfaceName js对象的名字
     * @param method 接口名
     * @param inputJson 对方传入的参数
     *
     * @return 是同步调用则返回java代码的返回值；不是同步调用则返回null；
     */
    public String invoke (final NativeContext nativeContext , final String interfaceName , final String method , final String inputJson) {
        final JSONObject jsonInput;

        // Null or empty input gives a null argument, which the proxy still passes as the second
        // parameter of a two-parameter method.
        if (TextUtils.isEmpty(inputJson)) {
            jsonInput = null;
        }else {
            try {
                jsonInput = new JSONObject(inputJson);
            } catch (JSONException e) {
                e.printStackTrace();
                throw new ReactWrapperRuntimeException("invoke(NativeContext nativeContext, String entry, String method, String param) param is not a JSONObject String");
            }
        }

        // Unknown names and methods throw instead of returning null, so they reach the bridge's
        // caller as ReactWrapperRuntimeException.
        if (!mInjectedObjMap.containsKey(interfaceName)) {
            throw new ReactWrapperRuntimeException("You have not injected entry: \"" + interfaceName + "\" already!");
        }

        Map<String, JsProxyMethod> methodMap = mInjectedObjMap.get(interfaceName);

        if (!methodMap.containsKey(method)) {
            throw new ReactWrapperRuntimeException("You have not injected method: \"" + method + "\" already!");
        }

        JsProxyMethod proxyMethod = methodMap.get(method);

        return proxyMethod.invoke(nativeContext , jsonInput);
    }

    public String getInjectedProperties() throws JSONException {
        final JSONObject jsonObjectModule = new JSONObject();
        // Example output: {"foo_bar":{"open":{"type":"async"}}}; a name with no annotated methods
        // maps to an empty object.
        for (String moduleName : mInjectedObjMap.keySet()) {
            JSONObject jsonObjectMethod = new JSONObject();
            Map<String, JsProxyMethod> methodMap = mInjectedObjMap.get(moduleName);
            for (String name : methodMap.keySet()) {
                JSONObject jsonObjectMethodProperty = new JSONObject();
                jsonObjectMethodProperty.put("type", methodMap.get(name).isSync() ? "sync" : "async");
                jsonObjectMethod.put(name, jsonObjectMethodProperty);
            }
            jsonObjectModule.put(moduleName ,jsonObjectMethod);
        }

        return jsonObjectModule.toString();
    }
}

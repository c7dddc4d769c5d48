/*
 * Registers a native module named "NdDefaultModule" whose constants and two invocation methods all
 * forward to the IBridge held in EnvParam. getConstants publishes the bridge's injected properties
 * under "NdBatchedBridgeConfig", the same key the class module uses, but under a separate module
 * name so the two do not collide. invokeMethod reports back through a pair of JS callbacks, while
 * invokeWithPromise passes only an integer key; both hand the stored React context to the bridge.
 */
package com.nd.android.react.wrapper.core.shell;

import android.support.annotation.Nullable;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class NdReactModule extends ReactContextBaseJavaModule {

    /**
     * Kept so every invocation can pass the application context on to the bridge.
     */
    private ReactApplicationContext mReactContext;
    private EnvParam mEnvParam;

    public NdReactModule(ReactApplicationContext reactContext, EnvParam envParam) {
        super(reactContext);
        mReactContext = reactContext;
        mEnvParam = envParam;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getName() {
        return "NdDefaultModule";
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> constants = new HashMap<>();
        // A JSONException is printed and swallowed, leaving the returned map empty.
        try {
            constants.put("NdBatchedBridgeConfig",
                    Assertions.assertNotNull(mEnvParam.bridge, "React package's environment is error, bridge is null")
                            .getInjectedProperties());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return constants;
    }

    /**
     * 用于JS端调用Native方法
     * @param className 入口名
     * @param functionName 方法名称
     * @param params 方法参数
     * @param failCallback 失败回调
     * @param succCallback 成功回调
     */
    @ReactMethod
    public void invokeMethod(String className, String functionName, String params,
                             Callback failCallback, Callback succCallback) {
        Assertions.assertNotNull(mEnvParam.bridge, "React package's environment is error, bridge is null")
                .invokeMethod(mReactContext, className, functionName, params, failCallback, succCallback);
    }

    /**
     * No callbacks are given here; the int key is passed unchanged to the bridge together with the
     * context, and how a result reaches JS is left entirely to the bridge.
     */
    @ReactMethod
    public void invokeWithPromise(int key, String className, String functionName, String params) {
        Assertions.assertNotNull(mEnvParam.bridge, "React package's environment is error, bridge is null")
                .invokeWithPromise(mReactContext, key, className, functionName, params);
    }
}

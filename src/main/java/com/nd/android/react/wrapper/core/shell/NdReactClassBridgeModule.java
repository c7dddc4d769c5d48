/*
 * Exposes to JavaScript a native module named "NdDefaultClassModule" that publishes the bridge's
 * injected class properties as a constant and lets scripts create and remove named instances.
 * Every entry point reads the IBridge from the EnvParam at call time, so the bridge must be
 * assigned before React asks for constants or JS calls arrive.
 */
package com.nd.android.react.wrapper.core.shell;

import android.support.annotation.Nullable;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.nd.android.react.wrapper.core.ndbridge.IBridge;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class NdReactClassBridgeModule extends ReactContextBaseJavaModule {

    /**
     * Holds the environment, not the bridge itself; the bridge is read from it on every call, so
     * one assigned after construction is still picked up.
     */
    private EnvParam mEnvParam;

    public NdReactClassBridgeModule(ReactApplicationContext reactContext, EnvParam envParam) {
        super(reactContext);
        mEnvParam = envParam;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getName() {
        return "NdDefaultClassModule";
    }

    @Override
    @Nullable
    public Map<String, Object> getConstants() {
        Map<String, Object> constants = new HashMap<>();

        // assertNotNull fails with the given message when no bridge is set, rather than letting a
        // bare NullPointerException surface later.
        IBridge bridge = Assertions.assertNotNull(mEnvParam.bridge, "React package's environment is error, bridge is null");
        try {
            // If serializing the properties throws JSONException, the error is only printed and an
            // empty map is returned, so JS sees no NdBatchedBridgeConfig key at all.
            constants.put("NdBatchedBridgeConfig", bridge.getInjectedClassProperties());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return constants;
    }

    @ReactMethod
    public void newInstance(String instanceName, String className, String params) {
        IBridge bridge = Assertions.assertNotNull(mEnvParam.bridge, "React package's environment is error, bridge is null");
        bridge.newInstance(instanceName, className, params);
    }

    @ReactMethod
    public void deleteInstance(String instanceId) {
        IBridge bridge = Assertions.assertNotNull(mEnvParam.bridge, "React package's environment is error, bridge is null");
        // The id passed from JS goes straight to removeInjectObject with no check here.
        bridge.removeInjectObject(instanceId);
    }
}

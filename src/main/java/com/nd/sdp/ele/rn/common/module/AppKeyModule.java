/*
 * Exposes app configuration to React Native JavaScript. getKey reads the app key, project id,
 * client id and role from ElearningConfigs at call time. It then resolves the caller's promise
 * with one map holding all four values.
 */
package com.nd.sdp.ele.rn.common.module;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.nd.hy.android.frame.ElearningConfigs;

public class AppKeyModule extends ReactContextBaseJavaModule {

    public AppKeyModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript looks the module up under this name, so renaming it breaks callers on the JS
        // side.
        return "EleAppKey";
    }



    @ReactMethod
    public void getKey(Promise promise) {
        String appKey = ElearningConfigs.getAppKey();
        String projectId = ElearningConfigs.getProjectId();
        String appId = ElearningConfigs.getClientId();
        String role = ElearningConfigs.getRole();
        WritableMap map = Arguments.createMap();
        map.putString("projectId", projectId);
        // The client id is exposed to JavaScript under the key "appId", not "clientId".
        map.putString("appId", appId);
        map.putString("appKey", appKey);
        map.putString("role", role);
        promise.resolve(map);
    }
}

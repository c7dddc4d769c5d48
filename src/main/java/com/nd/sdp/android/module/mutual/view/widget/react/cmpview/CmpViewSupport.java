/*
 * Exposes a React Native module named "CmpViewSupport" whose one JavaScript method reports,
 * through a promise, whether CmpUtils can build a page for a component string.
 */
package com.nd.sdp.android.module.mutual.view.widget.react.cmpview;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.nd.sdp.android.rncommon.module.cmpview.CmpUtils;

public class CmpViewSupport extends ReactContextBaseJavaModule {

    public CmpViewSupport(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "CmpViewSupport";
    }

    @ReactMethod
    public void isSupport(String cmp, Promise promise) {

        // The promise resolves with a map {result: boolean}; false stays when the lookup returns
        // null or throws, so callers never get a rejection.
        WritableMap result = Arguments.createMap();
        result.putBoolean("result", false);

        try {
            Object page = CmpUtils.getPage(getReactApplicationContext(), cmp);
            if (page != null) {
                result.putBoolean("result", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        promise.resolve(result);
    }

}

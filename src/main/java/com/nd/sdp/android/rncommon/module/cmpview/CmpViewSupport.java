/*
 * Exposes to JavaScript, under the name RCNCmpView, a check of whether a component ID resolves to
 * a page, using the same lookup the component view uses to render it.
 */
package com.nd.sdp.android.rncommon.module.cmpview;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.nd.sdp.imapp.fix.Hack;

public class CmpViewSupport extends ReactContextBaseJavaModule {

    public CmpViewSupport(ReactApplicationContext reactContext) {
        super(reactContext);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getName() {
        return "RCNCmpView";
    }

    @Override
    public boolean canOverrideExistingModule() {
        // Lets this module replace another registered module with the same name.
        return true;
    }

    @ReactMethod
    public void isSupport(String cmp, Promise promise){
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

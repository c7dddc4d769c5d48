/*
 * React Native module, registered under the name SdpAppFactory, that exposes AppFactory
 * navigation, environment lookup and event firing to JavaScript. goPage moves its work onto the
 * Android main thread and settles the promise there. getEnvType answers through a promise with an
 * integer code. The two trigger methods convert the JS map with mapParam and fire against the
 * current activity, one synchronously and one asynchronously.
 */
package com.nd.sdp.rn.common.module;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class AppFactoryModule extends ReactContextBaseJavaModule {

    public AppFactoryModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript reaches this module by this name.
        return "SdpAppFactory";
    }

    @ReactMethod
    public void goPage(final String page, final Promise promise) {
        // The page is wrapped in an Observable only to hop onto the main thread, where goPage runs
        // with the current activity. The promise resolves to true once it returns. An exception
        // thrown there is routed to the error action, which logs it and rejects the promise.
        Observable.just(page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String page) {
                        AppFactory.instance().goPage(getCurrentActivity(), page);
                        promise.resolve(true);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        promise.reject(throwable);
                    }
                });

    }

    @ReactMethod
    public void getEnvType(Promise promise) {
        // Maps the environment to the integer code sent to JavaScript: its ProtocolConstant.INT_* code.
        ProtocolConstant.ENV_TYPE envType = AppFactory.instance().getConfigManager().getEnvironment();
        int value;
        // Each known environment has a fixed code, for example PRE_FORMAL gives 5 and AWS gives
        // 10. The chosen code becomes the promise's resolved value.
        switch (envType) {
            case TEST:
                value = 2;
                break;
            case PRESSUER_TEST:
                value = 6;
                break;
            case INTEGRATION:
                value = 7;
                break;
            case FORMAL:
                value = 8;
                break;
            case FORMAL_B:
                value = 9;
                break;
            case PRE_FORMAL:
                value = 5;
                break;
            case PARTY_HOME:
                value = 16;
                break;
            case DEV:
                value = 1;
                break;
            case AWS:
                value = 10;
                break;
            default:
                // Any environment not listed gets 8, the same value as FORMAL.
                value = 8;
                break;
        }

        promise.resolve(value);
    }

    @ReactMethod
    public void triggerEvent(String event, ReadableMap param) {
        // Converts the JS map first, then fires synchronously with whatever activity React reports
        // as current.
        MapScriptable sdpParam = mapParam(param);
        AppFactory.instance().triggerEvent(getCurrentActivity(), event, sdpParam);
    }

    @ReactMethod
    public void triggerEventAsync(String event, ReadableMap param) {
        // Differs from triggerEvent only in calling triggerEventAsync on AppFactory.
        MapScriptable sdpParam = mapParam(param);
        AppFactory.instance().triggerEventAsync(getCurrentActivity(), event, sdpParam);
    }

    /**
     * Walks each key of param once and copies supported values into a new MapScriptable under the
     * same key.
     */
    public MapScriptable mapParam(ReadableMap param) {
        MapScriptable sdpParam = new MapScriptable();
        ReadableMapKeySetIterator iterator = param.keySetIterator();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            ReadableType type = param.getType(key);
            // only boolean, number and string values are copied
            switch (type) {
                case Boolean:
                    sdpParam.put(key, param.getBoolean(key));
                    break;
                case Number:
                    // Whole numbers are copied as integers; fractional values keep their fraction.
                    double number = param.getDouble(key);
                    // JavaScript numbers arrive as doubles. 3.0 casts to 3 and compares equal, so
                    // it is stored as Integer 3, while 2.5 casts to 2, differs, and stays a
                    // Double. A value beyond int range, such as 3e9, casts to Integer.MAX_VALUE,
                    // fails the test and also stays a Double.
                    if (number == (int) number) {
                        sdpParam.put(key, (int) number);
                    } else {
                        sdpParam.put(key, number);
                    }
                    break;
                case String:
                    sdpParam.put(key, param.getString(key));
                    break;
            }
        }
        return sdpParam;
    }
}

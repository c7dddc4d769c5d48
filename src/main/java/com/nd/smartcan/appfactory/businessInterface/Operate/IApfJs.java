package com.nd.smartcan.appfactory.businessInterface.Operate;

import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.businessInterface.IJsCallBack;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.IJsNewInstance;

import org.json.JSONObject;

/**
 * The js bridge: modules injected into the script side, and calls into the js sdk modules.
 */
public interface IApfJs {

    void injectJsModule(IJsModule jsModule);

    void injectClassToJs(String name, Class<? extends IJsNewInstance> clazz);

    void invokeJsSDKAsync(SmcContext context, String moduleName, String callbackSign, JSONObject msg, IJsCallBack cb);

    Object invokeJsSDKSync(SmcContext context, String moduleName, String callbackSign, JSONObject msg);
}

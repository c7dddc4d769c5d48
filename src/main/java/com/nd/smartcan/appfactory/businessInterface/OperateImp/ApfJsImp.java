package com.nd.smartcan.appfactory.businessInterface.OperateImp;

import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.businessInterface.IJsCallBack;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfJs;
import com.nd.smartcan.appfactory.script.common.JsBridgeManager;
import com.nd.smartcan.appfactory.utils.InvokeJsMethodUtils;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.IJsNewInstance;

import org.json.JSONObject;

/**
 * The js bridge: modules and classes are registered with the JsBridgeManager; calls into a js
 * sdk module go through InvokeJsMethodUtils.
 */
public class ApfJsImp implements IApfJs {

    @Override
    public void injectJsModule(IJsModule jsModule) {
        JsBridgeManager.getInstance().registerJsBirdge(jsModule);
    }

    @Override
    public void injectClassToJs(String name, Class<? extends IJsNewInstance> clazz) {
        JsBridgeManager.getInstance().registerJsClass(name, clazz);
    }

    @Override
    public void invokeJsSDKAsync(SmcContext context, String moduleName, String callbackSign, JSONObject msg, IJsCallBack cb) {
        InvokeJsMethodUtils.invokeAsync(context, moduleName, callbackSign, msg, cb);
    }

    @Override
    public Object invokeJsSDKSync(SmcContext context, String moduleName, String callbackSign, JSONObject msg) {
        return InvokeJsMethodUtils.invokeSync(context, moduleName, callbackSign, msg);
    }
}

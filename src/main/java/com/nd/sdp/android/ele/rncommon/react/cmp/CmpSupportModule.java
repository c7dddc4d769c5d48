/*
 * Exposes a React Native bridge module that lets script code check whether an app-factory
 * component is registered, open a page by URL, and fire a named event with query-string
 * parameters. componentExist and triggerEvent both look up the component through AppFactory by id.
 * When the component is missing, triggerEvent can show a toast instead of firing the event.
 */
package com.nd.sdp.android.ele.rncommon.react.cmp;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.frame.EleAppFactory;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public class CmpSupportModule extends ReactContextBaseJavaModule {
    /**
     * getName returns this value, and the JavaScript side reaches the module under this name.
     */
    private final String MODULE_NAME = "CmpSupportModule";
    private ReactApplicationContext mContext;
    public CmpSupportModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }


    @ReactMethod
    public void componentExist(String param, Callback callback) {
        boolean result = isComponentExist(param);
        callback.invoke(result);
    }

    /**
     * Uses the current activity as the navigation context when one is attached and falls back to
     * the stored React application context otherwise.
     */
    @ReactMethod
    public void goPage(String url, String param) {
        Activity currentActivity = getCurrentActivity();
        if (null == currentActivity) {
            Log.d(MODULE_NAME, "currentActivity-url:" + url);
            EleAppFactory.getInstance().goPage(mContext, url, param);//go to target page with url
        } else {
            Log.d(MODULE_NAME, "currentActivity-url:" + url);
            EleAppFactory.getInstance().goPage(currentActivity, url, param);//go to target page with url
        }
    }
    @ReactMethod
    public void triggerEvent(String componentId, String eventName, String params, boolean isShowToast, String toastText) {
        if(isComponentExist(componentId)) {//this component exists, trigger the event
            AppFactory.instance().getIApfEvent().triggerEvent(mContext, eventName, getParams(params));//trigger event by name with parsed params
        } else {
            if(isShowToast) {//component does not exist
                showToast(toastText);
            }
        }
    }

    private boolean isComponentExist(String componentId) {

        ComponentBase component = AppFactory.instance().getComponent(componentId);//get this component by component id
        if (null != component) {
            return true;
        }
        return false;
    }

    /**
     * Splits "a=1&b=2" into a→1 and b→2. Pieces with no '=' or an empty value, such as "a=", are
     * dropped, and for "a=1=2" only "1" is kept.
     */
    private MapScriptable getParams(String params) {
        MapScriptable<String, String> mapScriptable = new MapScriptable();
        String queryString = params;                                            //get query parameters
        String[] queryStringSplit = queryString.split("&");

        for (String aQueryStringSplit : queryStringSplit) {
            String[] queryStringParam = aQueryStringSplit.split("=");
            if (queryStringParam.length >= 2) {
                mapScriptable.put(queryStringParam[0], queryStringParam[1]);
            }
        }
        return mapScriptable;
    }


    /**
     * Falls back to the localized component-not-exist string when no toast text is given.
     */
    private void showToast(String toastText) {
        String toastTests = toastText;
        if(TextUtils.isEmpty(toastTests)) {
            toastTests = mContext.getApplicationContext().getString(R.string.ele_rncommon_component_not_exist);
        }
        Toast.makeText(mContext.getApplicationContext(), toastTests, Toast.LENGTH_SHORT).show();
    }
}

/*
 * Exposes system functions to JavaScript. getPlatform and toast answer at once with a string,
 * while getLocation answers later through the native context's success or fail callbacks. toast
 * and getLocation both need the context to wrap an Activity, because they post their UI-bound work
 * with runOnUiThread. getLocation hands LocationHelper a listener that reports its outcome back to
 * JS.
 */
package com.nd.sdp.smartcan.appfactoryjssdk.js;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.util.Log;
import android.widget.Toast;

import com.nd.sdp.smartcan.appfactoryjssdk.utils.LocationHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * toast API返回Json为<br/>
 * 成功：{"result":true}<br/>
 * 失败：{"result":false, "message":"xxx"}
 * <p/>
 */
public class SysModule implements IJsModule {
    private static final String TAG = "SysModule";

    /* 内容： 入参context、param为空 */
    public static final String ERROR_CONTENT_PARA = "context or param is null";

    /**
     * 模块名字，JS根据此模块名调用本模块下的API<br/>
     * 调用时请传递正确的参数以及类型
     */
    public final static String MODULE_NAME = "sys,sdp.sys";

    /** 平台名字， Android */
    public static final String PLATFORM_NAME = "Android";


    /**
     * 获取当前系统的类型
     *
     * @param context   receiver context
     * @param paramJSON param
     * @return {Android}，context或param为空时返回null
     */
    @JsMethod(sync = true)
    public String getPlatform(final INativeContext context, final JSONObject paramJSON) {
        // Stays null, so JS receives null, unless both context and param are present; nothing
        // inside param is read.
        String result = null;

        if (context != null && paramJSON != null) {
            result = PLATFORM_NAME;
        }
        else {
            Logger.w(TAG, ERROR_CONTENT_PARA);
        }

        return result;
    }


    /**
     * To make a toast
     *
     * @param context receiver context
     * @param paramJSON param
     * <p/>
     * message : ---------<br/>
     */
    @JsMethod(sync = true)
    public String toast(final INativeContext context, final JSONObject paramJSON) {
        JSONObject result = new JSONObject();
        // Only the message key is read; a message that is blank after trimming, such as "   ",
        // falls through to the false result below.
        final String message = paramJSON.optString("message");

        if (message != null && !message.trim().isEmpty()) {
            try {
                Context realContext = context.getContext();
                // Toasts are made on the UI thread, so the Activity is used to post the work; with
                // any other context no toast is shown, but the success JSON is still returned.
                if (realContext instanceof Activity) {
                    Activity ac = (Activity)realContext;
                    ac.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(realContext, message, Toast.LENGTH_LONG)
                                 .show();
                        }
                    });
                }
                result.put("result", true);
                return result.toString();
            }
            catch (JSONException e) {
                Logger.i(TAG, e.getMessage() + "");
            }
        }

        // Reached for a blank message or when putting the success flag failed, giving
        // {"result":false,"message":"invild param"}.
        try {
            result.put("result", false);
            result.put("message", "invild param");
        }
        catch (JSONException e) {
        	Logger.w(TAG, "toast(),json put失败" + e.getMessage());
        }

        return result.toString();
    }


    /**
     * To get the location<br/>
     *
     * @param context receiver context
     * @param param param
     */
    @JsMethod(sync = false)
    public void getLocation(final INativeContext context, JSONObject param) {
        LocationHelper.LocationResult locationResult = new LocationHelper.LocationResult() {
            // Counts delivered results so that success goes to JS at most once even if the helper
            // reports several locations; null locations are not counted and send fail each time.
            int success_count = 0;


            @Override
            public void gotLocation(Location location) {
                if (location == null) {
                    Log.w(TAG, "location == null !!!!");
                    context.fail("Cannot get the location!");
                }
                else {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("longitude", location.getLongitude());
                        jsonObject.put("latitude", location.getLatitude());
                    }
                    catch (JSONException e) {
                        context.fail("Get Location Fail : " + e.getMessage());
                        return;
                    }
                    if (success_count == 0) {
                        context.success(jsonObject);
                        success_count++;
                    }
                }
            }
        };

        Context realContext = context.getContext();
        // With a non-Activity context no location is requested and JS gets fail right away.
        if (realContext instanceof Activity) {
            Activity ac = (Activity)realContext;
            // LocationHelper is created and started on the UI thread; a false return becomes an
            // immediate fail that asks for GPS to be turned on.
            ac.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LocationHelper locationHelper = new LocationHelper();
                    boolean isPrepared = locationHelper.getLocation(realContext, locationResult);
                    if (!isPrepared) {
                        context.fail("Please make sure the GPS is opened");
                    }
                }
            });
        }
        else {
            context.fail("Cannot get the location!");
        }

    }

    // ======================= IJsModule =======================
    @Override
    public String getEntryName() {
        // Returns the whole MODULE_NAME string, with both of its comma-separated names.
        return MODULE_NAME;
    }

}

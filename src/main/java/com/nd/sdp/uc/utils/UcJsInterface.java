package com.nd.sdp.uc.utils;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The UC calls of web pages ("sdp.uc"): the current user's id, and whether one is logged in.
 */
public class UcJsInterface implements IJsModule {

    @Override
    public String getEntryName() {
        return "sdp.uc";
    }

    @JsMethod(sync = true)
    public String getCurrentUser(INativeContext context, JSONObject param) {
        long uid = UCManager.getInstance().getCurrentUserId();
        try {
            return new JSONObject().put("user_id", uid).put("is_login", uid > 0).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}

package com.nd.social3.org.internal.js;

import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;
import com.nd.social3.org.internal.di.OrgDagger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's own org calls for its web pages ("sdp.org.private"): the organisation user the app
 * works as.
 */
public class OrgJsManagerPrivate implements IJsModule {

    @Override
    public String getEntryName() {
        return "sdp.org.private";
    }

    @JsMethod(sync = true)
    public String getCurrentUser(INativeContext context, JSONObject param) {
        try {
            return new JSONObject()
                    .put("user_id", OrgDagger.instance.getOrgCmp().getCurrentUid())
                    .put("node_id", OrgDagger.instance.getOrgCmp().getCurrentNodeId())
                    .toString();
        } catch (JSONException e) {
            return JsHelper.getErrorMessage(JsHelper.ErrorCode.UNKNOW_ERROR, e.getMessage());
        }
    }
}

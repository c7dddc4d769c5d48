package com.nd.social3.org.internal.js;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;
import com.nd.social3.org.Org;
import com.nd.social3.org.OrgException;

import org.json.JSONObject;

/**
 * The org lookups of web pages ("sdp.org"): users by uid and nodes by id, as JSON, or the error
 * JSON of JsHelper.
 */
public class OrgJsManager implements IJsModule {

    @Override
    public String getEntryName() {
        return "sdp.org";
    }

    @JsMethod(sync = true)
    public String getUserInfo(INativeContext context, JSONObject param) {
        if (param == null || !param.has("uid")) {
            return JsHelper.getErrorMessage(JsHelper.ErrorCode.INVALID_ARGUMENT, "uid");
        }
        try {
            return JsHelper.obj2json(Org.getIOrgManager().getUserInfo(param.optLong("uid")));
        } catch (OrgException e) {
            return JsHelper.getErrorMessage(e);
        } catch (DaoException e) {
            return JsHelper.getErrorMessage(e);
        }
    }

    @JsMethod(sync = true)
    public String getUserInfos(INativeContext context, JSONObject param) {
        if (param == null || !param.has("uids")) {
            return JsHelper.getErrorMessage(JsHelper.ErrorCode.INVALID_ARGUMENT, "uids");
        }
        try {
            return JsHelper.obj2json(Org.getIOrgManager().getUserInfos(JsHelper.parseUids(param, "uids")));
        } catch (OrgException e) {
            return JsHelper.getErrorMessage(e);
        } catch (DaoException e) {
            return JsHelper.getErrorMessage(e);
        }
    }

    @JsMethod(sync = true)
    public String getNodeInfo(INativeContext context, JSONObject param) {
        if (param == null || !param.has("node_id")) {
            return JsHelper.getErrorMessage(JsHelper.ErrorCode.INVALID_ARGUMENT, "node_id");
        }
        try {
            return JsHelper.obj2json(Org.getIOrgManager().getNode(param.optLong("node_id")));
        } catch (OrgException e) {
            return JsHelper.getErrorMessage(e);
        } catch (DaoException e) {
            return JsHelper.getErrorMessage(e);
        }
    }
}

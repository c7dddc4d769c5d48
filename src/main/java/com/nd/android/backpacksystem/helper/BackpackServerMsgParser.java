/*
 * Turns a failed backpack request's DaoException into a message for the user. A server error code
 * is converted into a string resource name and looked up in the app's own resources. Codes ending
 * in _OUT_OF_SERVICE instead use the exception's own message. With no server info, known network
 * status codes are mapped to fixed strings, and any other case falls back to a generic
 * unknown-error text.
 */
package com.nd.android.backpacksystem.helper;

import android.content.Context;

import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 背包服务器错误信息解析器，解析服务器返回的错误信息
 */
public final class BackpackServerMsgParser {

    public static String parse(Context context, DaoException e) {
        String errmsg = null;
        // A null exception gives the unknown-error text without any further checks.
        if(e == null) {
            errmsg = context.getString(R.string.bp_unknown_error);
        } else {
            ExtraErrorInfo serverInfo = e.getExtraErrorInfo();
            Status status = e.getStatus();
            if (serverInfo != null) {
                // Slashes become underscores to form a resource name, so a code such as "BP/LIMIT"
                // is looked up as the string resource BP_LIMIT.
                String msgCode = serverInfo.getCode().replace('/', '_');
                if (isOutOfService(msgCode)) {
                    errmsg = e.getMessage();
                } else {
                    int msgResId = context.getResources().getIdentifier(msgCode, "string", context.getPackageName()); // 获取不到资源ID时返回0
                    // A code with no matching resource is still shown, after the unknown-error
                    // text and a colon, so it can be seen.
                    if (msgResId == 0) {
                        errmsg = context.getString(R.string.bp_unknown_error) + ":" + msgCode;
                    } else {
                        try {
                            errmsg = context.getResources().getString(msgResId);
                            // A resource that exists but is blank, or that cannot be read, is
                            // replaced by the request-failed text.
                            if(errmsg == null || errmsg.trim().length() == 0) {
                                errmsg = context.getString(R.string.bp_request_failed);
                            }
                        } catch (Exception ee) {
                            Logger.w("ServerMsgParser", "msgcode: " + msgCode + ", resId: " + msgResId);
                            ee.printStackTrace();
                            errmsg = context.getString(R.string.bp_request_failed);
                        }
                    }
                }
            } else {
                // Only used when the exception carries no server info; the status decides the
                // message.
                errmsg = resolveStatusMessage(context, status, context.getString(R.string.bp_unknown_error));
            }
        }

        return errmsg;
    }

    /**
     * Maps four connector and interceptor status codes to their own strings; a null status or any
     * other code returns the unknownError argument unchanged.
     */
    private static String resolveStatusMessage(Context context, Status status, String unknownError){
        String ret = unknownError;
        if(status != null){
            int errorCode = status.getCode();
            if(errorCode == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_FAILED.getCode()){
                ret = context.getString(R.string.backpack_waf_status_network_connection_failed);
            }else if(errorCode == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_TIMEOUT.getCode()){
                ret = context.getString(R.string.backpack_waf_status_network_connection_timeout);
            }else if(errorCode == Status.CUSTOMIZE_CANCLE_BY_INTERCEPTOR.getCode()){
                ret = context.getString(R.string.backpack_waf_status_cancel_by_interceptor);
            }else if(errorCode == Status.CONNECTOR_ERROR_UNKNOWN.getCode()){
                ret = context.getString(R.string.backpack_waf_status_unknown_error);
            }
        }
        return ret;
    }

    private static boolean isOutOfService(String code){
        // Null gives false; surrounding whitespace is trimmed before the suffix is checked, so
        // "X_OUT_OF_SERVICE " still counts.
        if(code == null || !code.trim().endsWith("_OUT_OF_SERVICE")){
            return false;
        }
        return true;
    }
}

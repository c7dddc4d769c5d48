/*
 * Turns a thrown error into a user-facing message string for an Android app. The Throwable entry
 * point sends DaoException and ResourceException to their own overloads, maps UnknownHostException
 * to a network-unavailable string, and otherwise uses the exception's own message. The two
 * overloads first try the server's extra error info, then the status code. An error code becomes a
 * string resource name, which is looked up in the app's resources at run time.
 */
package com.nd.sdp.im.common.utils.exception;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.frame.exception.DaoException;

import java.net.UnknownHostException;

public class ExceptionUtils {
    public ExceptionUtils() {
        //empty
    }

    public static String getDisplayMessage(Context pContext, Throwable pE) {
        String errorMsg = null;
        if (pE == null) {
            return null;
        }
        // DaoException is checked before ResourceException, so an object that is both goes to the
        // DAO overload.
        if (pE instanceof DaoException) {
            errorMsg = getDisplayMessage(pContext, (DaoException) pE);
        } else if (pE instanceof ResourceException) {
            errorMsg = getDisplayMessage(pContext, (ResourceException) pE);
        } else if (pE instanceof UnknownHostException) {
            errorMsg = pContext.getString(com.nd.app.factory.tbdx.R.string.im_chat_network_unavailable);
        } else {
            // May be null when the exception carries no message.
            errorMsg = pE.getMessage();
        }

        return errorMsg;
    }

    public static String getDisplayMessage(Context pContext, DaoException pE) {
        String errorMsg = decodeErrorInfo(pContext, pE.getExtraErrorInfo());
        try {
            // The status code is read even when a message was already decoded. A null status
            // throws inside the try, is logged, and leaves the decoded message as the result.
            int errorCode = pE.getStatus().getCode();
            if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = getMafError(pContext, errorCode);
            }
        } catch (Exception pE1) {
            pE1.printStackTrace();
            Logger.e(ExceptionUtils.class,"get error fail");
        }
        return errorMsg;
    }

    public static String getDisplayMessage(Context pContext, ResourceException pE) {
        String errorMsg = decodeErrorInfo(pContext, pE.getExtraErrorInfo());
        try {
            int errorCode = pE.getStatus().getCode();
            if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = getMafError(pContext, errorCode);
            }
        } catch (Exception pE1) {
            pE1.printStackTrace();
            Logger.e(ExceptionUtils.class,"get error fail");
        }
        return errorMsg;
    }

    /**
     * Returns null when there is no extra info or its code is empty. An empty server message there
     * is never used.
     */
    private static String decodeErrorInfo(Context pContext, ExtraErrorInfo pExtraErrorInfo) {
        String errorMsg = null;
        //Decode message by error code
        if (pExtraErrorInfo != null && !TextUtils.isEmpty(pExtraErrorInfo.getCode())) {
            errorMsg = decodeMessageByCode(pContext, pExtraErrorInfo.getCode());
            // When no resource exists for the code, the server's own message text is used instead.
            if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = pExtraErrorInfo.getMessage();
            }
        }
        return errorMsg;
    }

    private static String decodeMessageByCode(Context pContext, String pCode) {
        // A code such as "IM/NOT_FOUND" becomes "IM_NOT_FOUND", because resource names can't
        // contain slashes.
        String mapedCode = pCode.replace("/", "_");

        String errorText = null;

        int strId = getStrIdByName(pContext, mapedCode);
        if (strId > 0) {
            errorText = pContext.getString(strId);
        }

        return errorText;
    }

    private static int getStrIdByName(Context pContext, String pStrName) {
        int strId = 0;
        if (pContext != null && !TextUtils.isEmpty(pStrName)) {
            Resources res = pContext.getResources();
            // getIdentifier returns 0 when no string resource has that name, so the caller's check
            // for a value greater than 0 filters misses.
            strId = res.getIdentifier(pStrName, "string", pContext.getPackageName());
        }

        return strId;
    }

    /**
     * Only the four connector-failure and interceptor-cancel status codes map to text. Any other
     * code returns null, so the caller's message may stay null.
     */
    private static String getMafError(Context pContext, int pCode) {
        if (pCode == Status.CONNECTOR_ERROR_UNKNOWN.getCode()
                || pCode == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_FAILED.getCode()
                || pCode == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_TIMEOUT.getCode()
                || pCode == Status.CUSTOMIZE_CANCLE_BY_INTERCEPTOR.getCode()) {
            return pContext.getString(R.string.im_chat_network_unavailable);
        }
        return null;
    }

}

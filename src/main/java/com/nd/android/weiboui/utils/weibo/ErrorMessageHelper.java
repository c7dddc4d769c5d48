/*
 * Turns a DaoException into an error code string or a message the user can read. getErrorMessage
 * resolves a default string resource and hands off to buildErrorMessage. When the server sent no
 * extra info, buildErrorMessage maps transport status codes to fixed network strings. Otherwise it
 * turns the server's error code into a string resource name and looks it up at runtime through
 * getStringResourceId. Codes with no matching resource fall back to the default text with the code
 * appended.
 */
package com.nd.android.weiboui.utils.weibo;

import android.content.Context;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.frame.exception.DaoException;

public class ErrorMessageHelper {

    /**
     * 获得错误码
     */
    public static String getErrorCode(DaoException daoException) {
        String errorCode = "";
        if (daoException == null || daoException.getExtraErrorInfo() == null) {
            return errorCode;
        }

        ExtraErrorInfo eei = daoException.getExtraErrorInfo();

        // The result is an empty string, never null, when there is no exception, no extra info or
        // no code. Otherwise slashes become underscores, e.g. "MBLOG/OUT_OF_SERVICE" becomes
        // "MBLOG_OUT_OF_SERVICE".
        errorCode = eei.getCode();
        if(!TextUtils.isEmpty(errorCode))
            errorCode = errorCode.replace("/", "_");
        else
            errorCode = "";
        return errorCode;
    }

    /**
     * 获取合适异常信息数据
     */
    public static String getErrorMessage(final Context context, DaoException daoException) {
        return getErrorMessage(context, daoException, R.string.weibo_unknown_err, true);
    }


    public static String getErrorMessage(final Context context, DaoException daoException, int defaultMessageId, boolean isShowCode) {
        // Without a context no resource can be read, so this returns an empty string rather than
        // the default text.
        if (context == null) {
            return "";
        }

        String defaultMsg = context.getString(defaultMessageId);
        return buildErrorMessage(context, daoException, defaultMsg, isShowCode);
    }

    private static String buildErrorMessage(final Context context, DaoException daoException, String defaultMsg, boolean isShowCode) {
        String errorMessage = defaultMsg;

        if (context == null || daoException == null) {
            return errorMessage;
        }

        ExtraErrorInfo eei = daoException.getExtraErrorInfo();
        if (eei == null) {
            // With no status object, statusCode stays 0 and the default text is kept unless one of
            // the listed status codes equals 0.
            int statusCode = 0;
            if (daoException.getStatus() != null) {
                statusCode = daoException.getStatus().getCode();
            }

            if (statusCode == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_FAILED.getCode()) {
                errorMessage = context.getString(R.string.waf_status_network_connection_failed);
            } else if (statusCode == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_TIMEOUT.getCode()) {
                errorMessage = context.getString(R.string.waf_status_network_connection_timeout);
            } else if (statusCode == Status.CUSTOMIZE_CANCLE_BY_INTERCEPTOR.getCode()) {
                errorMessage = context.getString(R.string.waf_status_cancel_by_interceptor);
            } else if (statusCode == Status.CONNECTOR_ERROR_UNKNOWN.getCode()) {
                errorMessage = context.getString(R.string.waf_status_unknown_error);
            }

            return errorMessage;
        }

        String code = eei.getCode();
        if (TextUtils.isEmpty(code)) {
            return errorMessage;
        }

        String resourceName;
        // Server codes use a slash as a namespace separator. INTERACTION and SDKCENSOR codes are
        // looked up under WEIBO_-prefixed names, e.g. "INTERACTION/X" looks up WEIBO_INTERACTION_X
        // while "MBLOG/X" looks up MBLOG_X.
        if (code.startsWith("INTERACTION/")) {
            resourceName = code.replace("INTERACTION/", "WEIBO_INTERACTION_");
        } else if (code.startsWith("SDKCENSOR/")) {
            resourceName = code.replace("SDKCENSOR/", "WEIBO_SDKCENSOR_");
        } else {
            resourceName = code.replace("/", "_");
        }

        int messageResId = getStringResourceId(context, resourceName);
        // An id of 0 means no string resource has that name. The two out-of-service codes show the
        // server's own message. Any other unmatched code yields e.g. "<default> : MBLOG/FOO", so
        // the raw code stays visible.
        if (messageResId == 0) {
            if (code.equals("MBLOG/OUT_OF_SERVICE") || code.equals("INTERACTION/OUT_OF_SERVICE")) {
                errorMessage = eei.getMessage();
            } else {
                errorMessage = defaultMsg;
                errorMessage += " : " + code;
            }
        } else {
            errorMessage = context.getString(messageResId);
        }

        return errorMessage;
    }

    /**
     * 封装的根据String的名字获得相应的String的Id
     */
    public static int getStringResourceId(Context context, String stringName) {
        if (context == null || TextUtils.isEmpty(stringName)) {
            return 0;
        }
        // getIdentifier returns 0 for an unknown name, which callers treat as "no resource".
        return context.getResources().getIdentifier(stringName, "string", context.getPackageName());
    }

}

/*
 * Turns exceptions into user-facing messages. For DAO and resource exceptions it first takes the
 * server error code from ExtraErrorInfo and looks for a string resource with that name, with '/'
 * replaced by '_'. If there is none it uses the server's own message, and if that is empty it uses
 * a generic network-unavailable text, given only for connector-level statuses.
 * UnknownHostException and RBAC exceptions map to fixed strings, and the overload with a default
 * resource id falls back to that id when nothing matched.
 */
package com.nd.module_birthdaywishes.sdk.util;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.module_birthdaywishes.rbac.exception.RBACPermissionException;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.frame.exception.DaoException;

import java.net.UnknownHostException;

public final class ErrorMessages {

    private static String getNetworkErrorMessage(Context context, int code) {

        String customMessage = null;
        // Only these four connector statuses give the network-unavailable text; any other code,
        // such as an HTTP 500, gives null.
        if (code == Status.CONNECTOR_ERROR_UNKNOWN.getCode()
                || code == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_FAILED.getCode()
                || code == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_TIMEOUT.getCode()
                || code == Status.CUSTOMIZE_CANCLE_BY_INTERCEPTOR.getCode()) {
            customMessage = context.getString(R.string.birthdaywishes_network_unavailable);
        }
        return customMessage;
    }

    public static String getRbacErrorMessage(Context context , RBACPermissionException e) {
        // The exception is not consulted; every RBAC failure gets the same resource string.
        return context.getString(R.string.birthdaywishes_rbac_error);
    }

    private static String getExtraErrorMessage(Context context, ExtraErrorInfo extraErrorInfo) {
        String customMessage = null;
        // No error info, or an empty code, gives null so the caller moves on to the status-based
        // message.
        if (extraErrorInfo != null && !TextUtils.isEmpty(extraErrorInfo.getCode())) {
            String code = extraErrorInfo.getCode();
            customMessage = getStringResourceMessage(context, code);
            if (TextUtils.isEmpty(customMessage)) {
                customMessage = extraErrorInfo.getMessage();
            }
        }
        return customMessage;
    }

    public static String getResourceErrorMessage(Context context, ResourceException e) {
        String customMessage = getExtraErrorMessage(context, e.getExtraErrorInfo());
        // Only the status code from the exception's status is used, and only when no extra-info
        // message was found.
        int errorCode = e.getStatus().getCode();
        if (TextUtils.isEmpty(customMessage)) {
            customMessage = getNetworkErrorMessage(context, errorCode);
        }
        return customMessage;
    }

    public static String getDaoErrorMessage(Context context, DaoException e) {
        String customMessage = getExtraErrorMessage(context, e.getExtraErrorInfo());
        int errorCode = e.getStatus().getCode();
        if (TextUtils.isEmpty(customMessage)) {
            customMessage = getNetworkErrorMessage(context, errorCode);
        }
        return customMessage;
    }

    private static String getStringResourceMessage(Context context, String key) {
        String value = null;
        // Resource names cannot contain '/', so a code such as "BW/NOT_FOUND" is looked up as
        // "BW_NOT_FOUND".
        key = key.replace("/", "_");
        int resId = getResourceId(context, key);
        // getIdentifier returns 0 when no such resource exists, so unknown codes give null.
        if (resId > 0) {
            value = context.getString(resId);
        }
        return value;
    }

    public static String getErrorMessage(Context context, Throwable throwable) {
        String customMessage = null;
        if (throwable != null) {
            // Checked in this order. A type not listed here, such as IOException, gives null.
            if (throwable instanceof DaoException) {
                customMessage = getDaoErrorMessage(context, (DaoException) throwable);
            } else if (throwable instanceof ResourceException) {
                customMessage = getResourceErrorMessage(context, (ResourceException) throwable);
            } else if (throwable instanceof UnknownHostException) {
                customMessage = context.getString(R.string.birthdaywishes_network_unavailable);
            } else if (throwable instanceof RBACPermissionException) {
                customMessage = getRbacErrorMessage(context, (RBACPermissionException) throwable);
            }
        }
        return customMessage;
    }

    public static String getErrorMessage(Context context, Throwable throwable, @StringRes int defaultTextId) {
        if (context == null) {
            // A null context gives null even though a default id was passed, so callers of this
            // overload still get null in that case.
            return null;
        }

        String customMessage = getErrorMessage(context, throwable);
        // Only null triggers the default.
        if (customMessage == null) {
            customMessage = context.getString(defaultTextId);
        }
        return customMessage;
    }

    private static int getResourceId(Context context, String resourceName) {
        int resId = 0;
        if (context != null && !TextUtils.isEmpty(resourceName)) {
            // Looks up the name among "string" resources in the app's own package at runtime.
            resId = context.getResources().getIdentifier(resourceName, "string", context.getPackageName());
        }
        return resId;
    }
}

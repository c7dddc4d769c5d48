/*
 * Turns errors from the SmartCan REST and DAO layers into user-facing text. The Throwable entry
 * point dispatches by type: DAO and resource exceptions go through a two-step lookup, an unknown
 * host maps to the network-unavailable string, and anything else returns its own message. The
 * two-step lookup tries the server's extra error code as a local string resource, then the
 * server's message, and only when both are empty falls back to a network message chosen from the
 * status code.
 */
package com.nd.module_im.im.util;

import android.content.Context;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.frame.exception.DaoException;

import java.net.UnknownHostException;

/**
 * 异常工具类
 */

public final class ExceptionUtils {
    public ExceptionUtils() {
    }

    /**
     * 根据异常类获取显示信息
     *
     * @param exception daoException
     */
    public static String getDisplayMessage(Context context, DaoException exception) {
        // The extra-info message takes precedence; the status code is used only when it yields
        // nothing, and an exception while reading the status is logged and swallowed, returning
        // whatever was found, possibly null.
        ExtraErrorInfo extraErrorInfo = exception.getExtraErrorInfo();
        String errorMessage = getMessageFromExtraInfo(context, extraErrorInfo);
        try {
            int statusCode = exception.getStatus().getCode();
            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = getMessageByStatusCode(context, statusCode);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            Logger.e(ExceptionUtils.class, "get error fail");
        }
        return errorMessage;
    }

    /**
     * 根据异常类获取显示信息
     *
     * @param exception resourceException
     */
    public static String getDisplayMessage(Context context, ResourceException exception) {
        // Same resolution as the DaoException overload, applied to a ResourceException.
        ExtraErrorInfo extraErrorInfo = exception.getExtraErrorInfo();
        String errorMessage = getMessageFromExtraInfo(context, extraErrorInfo);
        try {
            int statusCode = exception.getStatus().getCode();
            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = getMessageByStatusCode(context, statusCode);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            Logger.e(ExceptionUtils.class, "get error fail");
        }
        return errorMessage;
    }

    public static String getExtraErrorCode(final Throwable e) {
        // Other exception types, or ones without extra info, return the initial empty value rather
        // than null.
        String errorCode = "";
        if (e instanceof DaoException) {
            if (((DaoException) e).getExtraErrorInfo() != null) {
                errorCode = ((DaoException) e).getExtraErrorInfo().getCode();
            }
        } else if (e instanceof ResourceException) {
            if (((ResourceException) e).getExtraErrorInfo() != null) {
                errorCode = ((ResourceException) e).getExtraErrorInfo().getCode();
            }
        }
        return errorCode;
    }

    /***
     * 根据异常类获取显示信息
     */
    public static String getDisplayMessage(final Context context, final Throwable e) {
        // A null Throwable returns null; a Throwable of another type whose getMessage is null also
        // yields null.
        if (e == null) {
            return null;
        }
        if (e instanceof DaoException) {
            return getDisplayMessage(context, (DaoException) e);
        } else if (e instanceof ResourceException) {
            return getDisplayMessage(context, (ResourceException) e);
        } else if (e instanceof UnknownHostException) {
            return context.getString(R.string.im_chat_network_unavailable);
        } else {
            return e.getMessage();
        }
    }

    /**
     * 从message获取错误信息
     *
     * @param info extraErrorInfo
     */
    private static String getMessageFromExtraInfo(Context context, ExtraErrorInfo info) {
        String errorMessage = null;
        // The local resource keyed by the code wins over the server's own message; with no info or
        // an empty code nothing is looked up and null is returned.
        if (info != null && !TextUtils.isEmpty(info.getCode())) {// 优先本地
            errorMessage = getMessageByResourceKey(context, info.getCode());
            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = info.getMessage();
            }
        }

        return errorMessage;
    }

    /**
     * 根据返回码从本地资源文件获取错误信息
     *
     * @param resourceName code
     */
    private static String getMessageByResourceKey(Context context, String resourceName) {
        // Slashes are not allowed in resource names, so they become underscores: a code
        // "IM/NOT_FOUND" looks up the string resource "IM_NOT_FOUND". getIdentifier gives 0 when
        // no such resource exists, hence the id > 0 test.
        int id = getResourceIdByName(context, resourceName.replace("/", "_"));
        if (id > 0) {
            return context.getString(id);
        }
        return null;
    }

    /**
     * 根据资源名称获取资源id
     */
    private static int getResourceIdByName(Context context, String resourceName) {
        int id = 0;
        if (context == null || TextUtils.isEmpty(resourceName)) {
            return id;
        }
        // Looks the name up among the app package's string resources at runtime; a null context or
        // empty name returns 0 first.
        id = context.getResources().getIdentifier(resourceName, "string", context.getPackageName());
        return id;
    }

    /**
     * 匹配错误码和状态码；
     * 将错误转换为统一类型或者获取错误信息
     *
     * @param code status code
     */
    private static String getMessageByStatusCode(Context context, int code) {
        String errorMessage = null;
        // Only the four connector-level failures map to the network-unavailable text; any other
        // status leaves null, so getDisplayMessage can still return null.
        if (code == Status.CONNECTOR_ERROR_UNKNOWN.getCode()
                || code == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_FAILED.getCode()
                || code == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_TIMEOUT.getCode()
                || code == Status.CUSTOMIZE_CANCLE_BY_INTERCEPTOR.getCode()) {
            errorMessage = context.getString(R.string.im_chat_network_unavailable);
        }
        return errorMessage;
    }
}

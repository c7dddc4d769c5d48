/*
 * Turns failures from data-access and REST calls into text for the user. The Throwable overload
 * dispatches by type: DaoException and ResourceException go to their typed overloads,
 * UnknownHostException maps to the network-unavailable string, and anything else, including null,
 * yields null. The typed overloads first try the server's extra error info, resolving its code to
 * a local string resource and falling back to the server's message. Only when that yields nothing
 * do they map a few connector status codes to the network-unavailable string. The
 * getExceptionMessage overloads put a caller-supplied default in place of a null result.
 */
package com.nd.contentService.utils;

import android.content.Context;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.frame.exception.DaoException;

import java.net.UnknownHostException;

public final class ContentServiceExceptionUtils {
    public ContentServiceExceptionUtils() {

    }

    /**
     * Server-supplied error info takes precedence and the status code is consulted only when it
     * yields nothing, so the result is still null for any code getMafError does not list.
     */
    public static String getDisplayMessage(Context context, DaoException daoExp) {
        String message = decodeErrorInfo(context, daoExp.getExtraErrorInfo());
        int code = daoExp.getStatus().getCode();
        if (TextUtils.isEmpty(message)) {
            message = getMafError(context, code);
        }
        return message;
    }

    public static String getDisplayMessage(Context context, ResourceException resExp) {
        String message = decodeErrorInfo(context, resExp.getExtraErrorInfo());
        int code = resExp.getStatus().getCode();
        if (TextUtils.isEmpty(message)) {
            message = getMafError(context, code);
        }
        return message;
    }

    /**
     * 根据异常输出 exp 对应的错误消息
     *
     * @param exp *Exceptions
     * @return DaoException - ErrMsg<br>
     * ResourceException - ErrMsg<br>
     * UnknownHostException - 网络不可用<br>
     * null - 以上异常以外的exp
     */
    public static String getDisplayMessage(Context context, Throwable exp) {
        String message = null;
        if (exp != null) {
            if (exp instanceof DaoException) {
                message = getDisplayMessage(context, (DaoException) exp);
            } else if (exp instanceof ResourceException) {
                message = getDisplayMessage(context, (ResourceException) exp);
            } else if (exp instanceof UnknownHostException) {
                message = context.getString(R.string.contentservicesdk_network_unavailable);
            } else {
                message = null;
            }
        }
        return message;
    }

    /**
     * 根据异常的类型获取message
     */
    public static String getExceptionMessage(Context context, Throwable exp, String defaultMessage) {
        String expMessage = ContentServiceExceptionUtils.getDisplayMessage(context, exp);
        if (expMessage != null) {
            defaultMessage = expMessage;
        }
        return defaultMessage;
    }

    /**
     * Works like the String overload, but reads the default from a string resource only when no
     * message was found.
     */
    public static String getExceptionMessage(Context context, Throwable exp, int defaultMessageRes) {
        String expMessage = ContentServiceExceptionUtils.getDisplayMessage(context, exp);
        if (expMessage == null) {
            expMessage = context.getString(defaultMessageRes);
        }
        return expMessage;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////
    // 以下为辅助函数
    ///////////////////////////////////////////////////////////////////////////////////////////
    private static String decodeErrorInfo(Context context, ExtraErrorInfo errExtra) {
        String message = null;
        if (errExtra != null && !TextUtils.isEmpty(errExtra.getCode())) {
            message = decodeMessageByCode(context, errExtra.getCode());
            if (TextUtils.isEmpty(message)) {
                message = errExtra.getMessage();
            }
        }
        return message;
    }

    private static String decodeMessageByCode(Context context, String errCode) {
        // Resource names cannot contain slashes, so a code such as "SRV/NOT_FOUND" is looked up as
        // the string resource "SRV_NOT_FOUND".
        String resIdName = errCode.replace("/", "_");
        int resId = getStrIdByName(context, resIdName);
        String message = null;
        // getIdentifier returns 0 when no resource of that name exists, so a non-positive id means
        // the code has no local translation and null is returned.
        if (resId > 0) {
            message = context.getString(resId);
        }
        return message;
    }

    private static int getStrIdByName(Context context, String name) {
        if (context == null || TextUtils.isEmpty(name)) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    //检测connector的错误
    private static String getMafError(Context context, int code) {
        if (code == Status.CONNECTOR_ERROR_UNKNOWN.getCode() || code == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_FAILED
                .getCode() ||
                code == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_TIMEOUT.getCode()
                || code == Status.CUSTOMIZE_CANCLE_BY_INTERCEPTOR.getCode()) {
            return context.getString(R.string.contentservicesdk_network_unavailable);
        }

        return null;
    }

}

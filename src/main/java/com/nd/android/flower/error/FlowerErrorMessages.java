/*
 * Turns a DaoException into a message the user can read. The code checks the server error code
 * first, then the request status, and falls back to a default string. getErrorMessage is the
 * public entry and uses flower_common_fail as the default. Server codes are turned into string
 * resource names and looked up through getStringResourceId.
 */
package com.nd.android.flower.error;

import android.content.Context;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 错误提示信息
 */
public final class FlowerErrorMessages {

    /**
     * 获得错误信息
     *
     * @param ctx 上下文
     * @param e   错误信息
     * @return String
     */
    public static String getErrorMessage(Context ctx, DaoException e) {
        // Returns an empty string when ctx is null.
        return getErrorMessageOrDefault(ctx, e, R.string.flower_common_fail);
    }

    /**
     * 获得错误信息,具有默认提示信息
     *
     * @param ctx               上下文
     * @param e                 错误信息
     * @param defaultMsgId 默认提示信息Id
     * @return String
     */
    private static String getErrorMessageOrDefault(Context ctx, DaoException e, int defaultMsgId) {
        String rltStr = "";
        if (ctx != null) {
            String defaultErrMsg = ctx.getString(defaultMsgId);
            rltStr = resolveErrorMessage(ctx, e, defaultErrMsg);
        }

        return rltStr;
    }

    /**
     * 解析DaoException返回的错误信息
     *
     * @param ctx           上下文
     * @param e             错误信息
     * @param defaultErrMsg 默认错误提示信息
     * @return String
     */
    private static String resolveErrorMessage(Context ctx, DaoException e, String defaultErrMsg) {
        // A null exception returns this default unchanged.
        String rltErrMsg = defaultErrMsg;
        if (e != null) {
            ExtraErrorInfo errorInfo = e.getExtraErrorInfo();

            // Base text kept when a code has no matching resource; the key is then added to the
            // end of it.
            String errMsg = ctx.getString(R.string.flower_unknow_err);
            if (errorInfo != null) {
                String errCode = errorInfo.getCode();
                if ("PACK/OUT_OF_SERVICE".equals(errCode)) {
                    // 返回服务器发过来的提示
                    errMsg = errorInfo.getMessage();
                    // Returns the server's own text unchanged, without any resource lookup.
                    return errMsg;
                } else if ("PACK/FLOWER_AMOUNT_EXCEED_DAY_LIMIT".equals(errCode)) {
                    // 获取服务器发过来的数字消息
                    Pattern pattern = Pattern.compile("\\d+");
                    // Takes the first run of digits from the server message. For example, a
                    // message containing "limit 20" gives "20", which is placed into the local
                    // template using Locale.US digits. If the message has no digits, control falls
                    // through to the generic code lookup below.
                    Matcher matcher = pattern.matcher(errorInfo.getMessage());
                    String day = "";
                    if (matcher.find()) {
                        day = errorInfo.getMessage().substring(matcher.start(), matcher.end());
                        errMsg = String.format(Locale.US, ctx.getString(R.string.FLOWER_AMOUNT_EXCEED_DAY_LIMIT), day);
                        return errMsg;
                    }
                }

                if (!TextUtils.isEmpty(errCode)) {
                    String msgKey = errCode;
                    if (errCode.startsWith("PACK/")) {
                        // For example, "PACK/FOO" becomes the key "flower_PACK/FOO" and is looked
                        // up as "flower_PACK_FOO". Codes without the prefix keep their own name,
                        // with "/" replaced by "_".
                        msgKey = "flower_" + errCode;
                    }

                    int strId = getStringResourceId(ctx, msgKey.replace("/", "_"));
                    if (0 == strId) {
                        // The key added here still has its "/" characters, because the replacement
                        // above only applied to the lookup name.
                        errMsg = errMsg + msgKey;
                    } else {
                        errMsg = ctx.getString(strId);
                    }
                } else {
                    errMsg = defaultErrMsg;
                }
            } else {
                // With no extra error info, the four known connection and interceptor statuses get
                // their own text; any other status gets the default.
                Status status = e.getStatus();

                int statusCode = status.getCode();
                if (statusCode == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_FAILED.getCode()) {
                    errMsg = ctx.getString(R.string.waf_status_network_connection_failed);
                } else if (statusCode == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_TIMEOUT.getCode()) {
                    errMsg = ctx.getString(R.string.waf_status_network_connection_timeout);
                } else if (statusCode == Status.CUSTOMIZE_CANCLE_BY_INTERCEPTOR.getCode()) {
                    errMsg = ctx.getString(R.string.waf_status_cancel_by_interceptor);
                } else if (statusCode == Status.CONNECTOR_ERROR_UNKNOWN.getCode()) {
                    errMsg = ctx.getString(R.string.waf_status_unknown_error);
                } else {
                    errMsg = defaultErrMsg;
                }
            }

            rltErrMsg = errMsg;
        }

        return rltErrMsg;
    }

    /**
     * 获取资源文件R.strings中string的资源ID
     *
     * @param ctx        上下文
     * @param resourceId Android string资源文件中的资源名
     * @return 字符串的资源ID
     */
    public static int getStringResourceId(Context ctx, String resourceId) {
        // Returns 0 for a missing context or an empty name. getIdentifier also returns 0 when no
        // string has that name, and callers test for that value.
        if (null == ctx || TextUtils.isEmpty(resourceId)) {
            return 0;
        } else {
            return ctx.getResources().getIdentifier(resourceId, "string", ctx.getPackageName());
        }
    }
}

/*
 * Turns a DaoException from a forum or interaction request into a message string the user can
 * read. The public entry passes the generic forum failure text as the fallback. The resolver first
 * tries to map the server error code onto a string resource whose name is built from that code.
 * When there is no extra error info, it uses fixed texts for a few network statuses.
 * getStringResourceId does the name-to-resource lookup and is public too.
 */
package com.nd.schoollife.bussiness;

import android.content.Context;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.frame.exception.DaoException;

public class ForumErrorMessages {

	/**
	 * 获取错误提示信息
	 * @param context 上下文
	 * @param e DaoException
	 * @return 对应的错误提示信息
	 */
	public static String getErrorMessage(Context context, DaoException e) {
		return getErrorMessageOrDefault(context, e, R.string.forum_common_fail);
	}

	/**
	 * 获取错误提示信息
	 * @param context 上下文
	 * @param e DaoException
	 * @param defaultMsgId 默认错误提示信息id
	 * @return 对应的错误提示信息
	 */
	private static String getErrorMessageOrDefault(Context context, DaoException e, int defaultMsgId) {
		// A null context yields an empty string, because every message below has to be read from
		// resources through it.
		return context == null ? "" : resolveErrorMessage(context, e, context.getString(defaultMsgId));
	}

	/**
	 * 获取错误提示信息
	 * @param context 上下文
	 * @param e DaoException
	 * @param defaultMsg 默认错误提示信息
	 * @return 对应的错误提示信息
	 */
	private static String resolveErrorMessage(Context context, DaoException e, String defaultMsg) {
		String message = defaultMsg;
		if (e != null) {
			ExtraErrorInfo errorInfo = e.getExtraErrorInfo();
			String errMsg = context.getString(R.string.forum_unknow_err);
			if (errorInfo != null) {
				String code = errorInfo.getCode();
				// For the out-of-service code the server's own message text is returned as is,
				// skipping the resource lookup.
				if ("FORUM/OUT_OF_SERVICE".equals(code)) {
					return errorInfo.getMessage();
				} else if (!TextUtils.isEmpty(code)) {
					String codeFormated;
					if(code.startsWith("INTERACTION/")) {//互动接口的错误码
						// replace swaps every occurrence, not only the prefix, e.g.
						// "INTERACTION/NOT_FOUND" becomes "FORUM_INTERACTION_NOT_FOUND".
						codeFormated = code.replace("INTERACTION/", "FORUM_INTERACTION_") ;
					} else {//论坛接口的错误码
						// Every slash becomes an underscore, e.g. "FORUM/POST_NOT_EXIST" becomes
						// "FORUM_POST_NOT_EXIST".
						codeFormated = code.replace("/", "_");
					}
					int id = getStringResourceId(context, codeFormated);
					// When no resource has that name, the unknown-error text is shown with the raw
					// code appended, so the code is still visible to the user.
					if(id == 0) {
						errMsg = errMsg + code;
					} else {
						errMsg = context.getString(id);
					}
				} else {
					errMsg = defaultMsg;
				}
			} else {
				// Without extra error info only the transport status is left; getCode is called on
				// it with no null check.
				Status status = e.getStatus();
				int statusCode = status.getCode();
				// Statuses are matched by their numeric code; any code not listed here falls back
				// to the default message.
				if (statusCode == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_FAILED.getCode()) {
					errMsg = context.getString(R.string.waf_status_network_connection_failed);
				} else if (statusCode == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_TIMEOUT.getCode()) {
					errMsg = context.getString(R.string.waf_status_network_connection_timeout);
				} else if (statusCode == Status.CUSTOMIZE_CANCLE_BY_INTERCEPTOR.getCode()) {
					errMsg = context.getString(R.string.waf_status_cancel_by_interceptor);
				} else if (statusCode == Status.CONNECTOR_ERROR_UNKNOWN.getCode()) {
					errMsg = context.getString(R.string.waf_status_unknown_error);
				}
				else {
					errMsg = defaultMsg;
				}
			}
			message = errMsg;
		}
		return message;
	}
	
	public static int getStringResourceId(Context context, String name) {
		// Returns 0 when context is null or name is empty, the same value getIdentifier gives for
		// an unknown name, so callers test for 0.
		return (context != null && !TextUtils.isEmpty(name)) ? context.getResources().getIdentifier(name, "string", context.getPackageName()) : 0;
	}
}

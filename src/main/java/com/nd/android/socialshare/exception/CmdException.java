/*
 * Wraps failures from account and data-access calls in one exception type that can carry a REST
 * status and extra error info, and turns them into a message for the user. parse returns a
 * CmdException unchanged and wraps any other exception, using getDaoExceptionErrMsg for its text.
 * That method reads status and error info from AccountException or DaoException, maps the error
 * code to a string resource name, and falls back to the network-unavailable string. getMAFErrorMsg
 * then replaces the text for four connector statuses.
 */
package com.nd.android.socialshare.exception;

import android.content.Context;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 命令行统一包装异常<br>
 */
public class CmdException extends Exception {

	/**
	 * Nullable; exceptions wrapped by parse hold null here and in mExtraErrorInfo.
	 */
	private Status mStatus;
	private ExtraErrorInfo mExtraErrorInfo;

	/**
	 * 从异常信息中获取真正的错误码，如果没有错误码返回-1
	 */
	public int getHttpCode() {
		// Exceptions built by parse pass a null status, so they report -1 here.
		return mStatus == null ? -1 : mStatus.getCode();
	}

	public CmdException(String detailMessage, Status status, ExtraErrorInfo errorInfo) {
		super(detailMessage);
		this.mStatus = status;
		this.mExtraErrorInfo = errorInfo;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Keeps the original exception as the cause, so its stack trace survives wrapping.
	 */
	public CmdException(String message, Exception cause,  Status status, ExtraErrorInfo errorInfo) {
		super(message, cause);
		this.mStatus = status;
		this.mExtraErrorInfo = errorInfo;
	}

	/**
	 * 预处理异常
	 */
	public static Exception parse(Context context, Exception e){
		// Returning a CmdException as is keeps repeated parsing from wrapping it twice.
		if( !(e instanceof CmdException) ){
			String error = getDaoExceptionErrMsg( context, e );
			e = new CmdException(error,e, null, null);
		}
		return e;
	}

	/**
	 * Returns 0 for a null context or an empty name, and getIdentifier also returns 0 when no
	 * resource matches, so callers treat 0 as not found.
	 */
	private static int getStrIdByName(Context context, String name) {
		if (context == null || TextUtils.isEmpty(name))
			return 0;
		else
			return context.getResources().getIdentifier(name, "string",
					context.getPackageName());
	}

	/**
	 * 预处理异常,从执行失败的异常中获取错误信息
	 */
	public static String getDaoExceptionErrMsg(Context context,Exception e) {
		Status status = null;
		ExtraErrorInfo errorInfo = null;
		// Any other exception type leaves status and errorInfo null and takes the else branch
		// below.
		if ( e instanceof AccountException) {
			status = ((AccountException) e).getStatus();
			errorInfo = ((AccountException) e).getErrorInfo();
		} else if ( e instanceof DaoException) {
			status = ((DaoException) e).getStatus();
			errorInfo = ((DaoException) e).getExtraErrorInfo();
		}

		String str = "";
		// When error info exists but its code is empty, nothing below runs and the empty string is
		// returned.
		if (errorInfo != null) {
			String code = errorInfo.getCode();
			if (!TextUtils.isEmpty(code)) {
				try {
					code = code.trim();
					if (code.startsWith("SHORTURL/")) {
						String tmpKey = code;
						// The prefix is swapped before upper-casing, so "SHORTURL/bad_link"
						// becomes resource name "SHARE_SHORTURL_BAD_LINK".
						tmpKey = tmpKey.replace("SHORTURL/", "SHARE_SHORTURL_").toUpperCase();
						int id = getStrIdByName( context,tmpKey);
						if (id != 0) {
							str = context.getString(id);
						}
					} else if (code.startsWith("WAF/")) {
						// WAF codes get no SHARE_ prefix: "WAF/abc" looks up "WAF_ABC".
						String tmpKey = code.replace("WAF/", "WAF_");
						tmpKey = tmpKey.toUpperCase();
						int id = getStrIdByName(context, tmpKey);
						if (id != 0) {
							str = context.getString(id);
						}
						// For WAF codes a matching connector status replaces the resource text
						// found above.
						str = getMAFErrorMsg(context,status, str);

					}
					// Reached for unmatched codes and for codes with any other prefix, e.g. a code
					// "X/1" yields the network-unavailable text followed by ":X/1".
					if(TextUtils.isEmpty(str)){
						str = context.getString(R.string.share_network_unavailable)+":"+code;
					}
				} catch (Exception e2) {
					// Any failure during the lookup drops the code and uses the bare
					// network-unavailable text.
					str = context.getString(R.string.share_network_unavailable);
				}
			}
		} else {
			// Without error info the base text is network-unavailable, which a known connector
			// status may still replace.
			str = context.getString(R.string.share_network_unavailable);
			str = getMAFErrorMsg(context,status, str);
		}
		return str;
	}

	/**
	 * waf错误需要根据status判断
	 */
	private static String getMAFErrorMsg(Context context, Status status, String str) {
		String errMsg;
		// A null status or a code outside these four leaves str as passed in.
		if (status != null) {
			int code = status.getCode();
			if (code == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_FAILED
					.getCode()) {
				// 网络无法连接
				errMsg = context
						.getString(R.string.waf_status_network_connection_failed);
				str = errMsg;
			} else if (code == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_TIMEOUT
					.getCode()) {
				// 连接超时
				errMsg = context
						.getString(R.string.waf_status_network_connection_timeout);
				str = errMsg;
			} else if (code == Status.CUSTOMIZE_CANCLE_BY_INTERCEPTOR.getCode()) {
				// 被拦截器取消
				errMsg = context
						.getString(R.string.waf_status_cancel_by_interceptor);
				str = errMsg;
			} else if (code == Status.CONNECTOR_ERROR_UNKNOWN.getCode()) {
				// 未知错误
				errMsg = context.getString(R.string.waf_status_unknown_error);
				str = errMsg;
			}
		}
		return str;
	}
}

/*
 * Turns a Throwable into a BusinessException tagged with the business code "uc-sdk" and submits it
 * through ExceptionReporter, returning the reporter's result. The reportException overloads take
 * the error code from the exception's error info when it is present and report at WARN level.
 * reportErrorException reports at ERROR level instead.
 */
package com.nd.smartcan.accountclient.utils;

import android.text.TextUtils;

import com.nd.android.exception.BusinessException;
import com.nd.android.exception.ExcLevel;
import com.nd.android.exception.ExceptionReporter;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

public class UcExceptionReporterHelper {
	private UcExceptionReporterHelper() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	private static boolean reportWithLevel(String traceId, ExcLevel excLevel, String code, Throwable throwable) {
		// An empty code is replaced by the throwable's simple class name, and an empty message is
		// treated the same way. For example, a DaoException with no extra error info is reported
		// with the code "DaoException".
		code = TextUtils.isEmpty(code) ? throwable.getClass().getSimpleName() : code;
		String errorMsg = throwable.getMessage();
		errorMsg = TextUtils.isEmpty(errorMsg) ? throwable.getClass().getSimpleName() : errorMsg;
		// 作为调用方，反馈异常消息的业务标示
		String businessCode = "uc-sdk";

		BusinessException businessException = new BusinessException(businessCode, code, errorMsg);
		// The stack trace and trace id are attached before submitting, and the reporter's boolean
		// result is logged and returned unchanged.
		businessException.setLevel(excLevel);

		// 设置异常堆栈
		businessException.setErrorStack(throwable);
		businessException.setTraceId(traceId);
		boolean result = ExceptionReporter.reportException(businessException);
		Logger.i("UcExceptionReporterHelper", "提交异常，result=" + result);
		return result;
	}

	public static boolean reportErrorException(String traceId, String code, Throwable throwable) {
		return reportWithLevel(traceId, ExcLevel.ERROR, code, throwable);
	}

	public static boolean reportException(String traceId, AccountException e) {
		// Null error info yields "", which reportWithLevel then replaces with the exception's
		// class name.
		String code = (null == e.getErrorInfo()) ? "" : e.getErrorInfo().getCode();
		return reportWarnException(traceId, code, e);
	}

	/**
	 * ResourceException错误异常处理 code取自扩展错误信息
	 */
	public static boolean reportException(String traceId, ResourceException resourceException) {
		String code = resourceException.getExtraErrorInfo() == null ? ""
				: resourceException.getExtraErrorInfo().getCode();
		return reportWarnException(traceId, code, resourceException);
	}

	/**
	 * DaoException错误异常处理 code取自扩展错误信息
	 */
	public static boolean reportException(String traceId, DaoException daoException) {
		String code = daoException.getExtraErrorInfo() == null ? "" : daoException.getExtraErrorInfo().getCode();
		return reportWarnException(traceId, code, daoException);
	}

	public static boolean reportWarnException(String traceId, String code, Throwable throwable) {
		return reportWithLevel(traceId, ExcLevel.WARN, code, throwable);
	}
}

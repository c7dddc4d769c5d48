/*
 * Builds a BusinessException from a module name and a numeric code looked up in JsSdkError. It
 * attaches the optional level, stack, trace id and extras, then passes the exception to
 * ExceptionReporter.
 */
package com.nd.smartcan.versionhistory.util;

import com.nd.android.exception.BusinessException;
import com.nd.android.exception.ExcLevel;
import com.nd.android.exception.ExceptionReporter;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.JsSdkError;

import java.util.Map;

public final class VersionHistoryReporter {

    /**
     * Returns false without reporting when the module is null or the numeric code has no mapped
     * code or message; otherwise it returns the result of ExceptionReporter.reportException.
     * VHCacheDao passes codes 1007 to 1009.
     */
    public static boolean report(String module, int jsSdkErrCode, Exception e, ExcLevel level, String traceId, Map<String,Object> ext) {
        boolean reported = false;
        if (module == null) {
            Logger.w("ExceptionUtils", "异常上报module为null");
            return reported;
        }
        String vmCode = JsSdkError.getInstance().getCode(jsSdkErrCode);
        if (vmCode == null) {
            Logger.w("ExceptionUtils", "异常上报code为null");
            return reported;
        }
        String vmMessage = JsSdkError.getInstance().getMessage(jsSdkErrCode);
        if (vmMessage == null) {
            Logger.w("ExceptionUtils", "异常上报message为null");
            return reported;
        }
        BusinessException bEx = new BusinessException(module, vmCode, vmMessage);
        // Each optional argument that is null is skipped, so that field is never set on the
        // exception.
        if (level != null) {
            bEx.setLevel(level);
        }
        if (e != null) {
            bEx.setErrorStack(e);
        }
        if (traceId != null) {
            bEx.setTraceId(traceId);
            Logger.i("ExceptionUtils", "traceId==" + traceId);
        }
        if (ext != null) {
            bEx.setExtras(ext);
        }
        if (ExceptionReporter.reportException(bEx)) {
            reported = true;
            Logger.i("ExceptionUtils", "异常储存成功");
        } else {
            reported = false;
            Logger.i("ExceptionUtils", "异常储存失败");
        }
        return reported;
    }
}

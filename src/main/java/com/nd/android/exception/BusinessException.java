/*
 * Carries one business error report as plain serializable data rather than as a Throwable: the
 * constructor demands a module name, error code and message, while trace id, stack text, extras
 * and a level defaulting to WARN are set through setters. setErrorStack turns a Throwable into
 * text with getStackTrace, and the two setExtras overloads add to one extras map.
 */
package com.nd.android.exception;

import android.support.annotation.NonNull;

import com.nd.sdp.imapp.fix.Hack;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

/**
 * 异常类，包含了对业务逻辑异常的基本参数。
 */
public class BusinessException implements Serializable {
    /**
     * A fixed value keeps the serialized form's identity from depending on a compiler-computed
     * default.
     */
    private static final long serialVersionUID = -6142530919446548614L;

    // traceId 自定义生成的traceId
    private String mTraceId;

    // errorCode 系统定义的错误码
    private String mErrorCode;

    // errorStack 错误的堆栈
    private String mErrorStack;

    // extras 附加信息
    private Map<String, Object> mExtras;

    // level 异常等级，默认为WARN
    private ExcLevel mLevel = ExcLevel.WARN;

    // logger 模块名称
    private String mLogger;

    // message 错误提示
    private String mMessage;

    /**
     * 构造函数，模块名、错误码、错误提示必填
     * @param logger 当前模块的名字
     * @param errorCode 系统定义的错误值
     * @param message 错误提示
     */
    public BusinessException(@NonNull String logger, @NonNull String errorCode, @NonNull String message) {
        // Only the constructor checks this, so each new instance starts with all three required
        // fields present; the plain setters can later replace them without any check.
        if(ExceptionReporterUtils.isEmpty(logger) || ExceptionReporterUtils.isEmpty(errorCode) || ExceptionReporterUtils.isEmpty(message)){
            throw new IllegalArgumentException("logger,errorCode,message不能为空");
        }
        mLogger = logger;
        mErrorCode = errorCode;
        mMessage = message;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getErrorCode() {
        return mErrorCode;
    }


    public void setErrorCode(String errorCode) {
        mErrorCode = errorCode;
    }

    public String getErrorStack() {
        return mErrorStack;
    }

    public void setErrorStack(Throwable throwable) {
        mErrorStack = getStackTrace(throwable);
    }

    public Map<String, Object> getExtras() {
        return mExtras;
    }

    public void setExtras(Map<String, Object> extras) {
        // When nothing or an empty map is held, the caller's map itself is kept, so later
        // setExtras calls write into that same map; otherwise its entries are copied in and win
        // over equal keys.
        if(mExtras == null || mExtras.size() == 0){
            mExtras = extras;
        }else{
            mExtras.putAll(extras);
        }

    }

    public void setExtras(String key, String value) {
        // Starts a fresh HashMap when none is usable; for example setExtras("a","1") then
        // setExtras("b","2") leaves {a=1, b=2}, and a repeated key keeps its last value.
        if(mExtras == null || mExtras.size() == 0){
            Map<String, Object> map = new HashMap<>();
            map.put(key,value);
            mExtras = map;
        }else{
            mExtras.put(key,value);
        }
    }


    public String getLevel() {
        return mLevel.toString();
    }

    public void setLevel(ExcLevel level) {
        mLevel = level;
    }

    public String getLogger() {
        return mLogger;
    }

    public void setLogger(String logger) {
        mLogger = logger;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public String getTraceId() {
        return mTraceId;
    }

    public void setTraceId(String traceId) {
        mTraceId = traceId;
    }

    /**
     * Prints the full trace, causes included, into an in-memory writer and reads the text before
     * the finally block closes the PrintWriter.
     */
    private String getStackTrace(Throwable throwable) {
        final Writer sw = new StringWriter();
        final PrintWriter pw = new PrintWriter(sw);
        try {
            throwable.printStackTrace(pw);
            return sw.toString();
        } finally {
            pw.close();
        }
    }

}

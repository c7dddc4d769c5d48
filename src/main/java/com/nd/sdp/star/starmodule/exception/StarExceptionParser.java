/*
 * Turns any exception into a StarCmdException that carries a message for the user. A shared
 * instance holds two concurrent maps, one keyed by the error code from the exception's
 * ExtraErrorInfo and one keyed by its HTTP status code. Each map value is either a literal string
 * or a string resource ID, and the register methods can add or replace entries at any time. parse
 * tries the error code first, then the HTTP status, then a short server message from a JSON body,
 * and finally a configurable default resource. Status and error info are read from any exception
 * type by reflection, so the parser does not depend on a particular exception class.
 */
package com.nd.sdp.star.starmodule.exception;

import android.content.Context;

import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 便于配置异常转为实际提示的类
 */
public class StarExceptionParser {
    /**
     * Created eagerly when the class loads; the constructor is also public, so other instances
     * with their own maps can exist.
     */
    private static StarExceptionParser ourInstance = new StarExceptionParser();

    public static StarExceptionParser getInstance() {
        return ourInstance;
    }


    /**
     * 异常CODE与消息的映射缓存
     */
    private final Map<String, Object> codeMap = new ConcurrentHashMap<String, Object>();

    /**
     * 异常HTTP CODE 与消息的映射缓存
     */
    private final Map<Integer, Object> httpStatusMap = new ConcurrentHashMap<Integer, Object>();

    /**
     * 异常默认的消息（资源ID）
     */
    private int defaultMessage = R.string.starapp_common_http_error;

    public StarExceptionParser() {
        //由于CODE为动态获取，所以先进行默认部分配置，Status已自带定义
        codeMap.put("APP/NO_NETWORK", R.string.starapp_common_http_no_network);

        // The 422 entry comes from the Status constant, 408 maps to the timeout text, and 1001
        // shares the no-network text with the APP/NO_NETWORK code.
        httpStatusMap.put(Status.CLIENT_ERROR_UNPROCESSABLE_ENTITY.getCode(), R.string.starapp_common_http_parse_error);
        httpStatusMap.put(408, R.string.starapp_common_http_timeout);
        httpStatusMap.put(1001, R.string.starapp_common_http_no_network);

        //其它默认异常HTTP CODE对应的消息，由SDK自带部分，如果应用覆盖部分，需要在应用壳里面注册
    }

    /**
     * 注册异常CODE对应的消息
     * @param code 异常CODE
     * @param message 消息
     */
    public void registerErrorCode(String code, String message) {
        // Null becomes an empty string because ConcurrentHashMap rejects null values; an empty
        // entry still matches in parse but yields no text, so parse moves on to the server or
        // default message.
        codeMap.put(code, message == null ? "" : message);
    }

    /**
     * 注册异常CODE对应的消息
     * @param code 异常CODE
     * @param message 消息（资源ID）
     */
    public void registerErrorCode(String code, int message) {
        // Resource IDs are stored as Integer and turned into text only when parse runs, through
        // getString.
        codeMap.put(code, message);
    }

    /**
     * 注册HTTP CODE对应的消息
     * @param status HTTP状态
     * @param message 消息
     */
    public void registerHttpStatus(int status, String message) {
        httpStatusMap.put(status, message == null ? "" : message);
    }

    /**
     * 注册HTTP CODE对应的消息
     * @param status HTTP状态
     * @param message 消息（资源ID）
     */
    public void registerHttpStatus(int status, int message) {
        httpStatusMap.put(status, message);
    }

    /**
     * 设置默认消息
     * @param message 默认消息（资源ID）
     */
    public void setDefaultMessage(int message) {
        defaultMessage = message;
    }

    /**
     * 解析异常
     * @param error 异常
     * @return 经过解析的为StarCmd异常
     */
    public StarCmdException parse(Exception error) {
        StarCmdException exception;
        // An exception that is already a StarCmdException is returned as is, so parsing twice
        // gives the same object.
        if (error instanceof StarCmdException) {
            exception = (StarCmdException)error;
        } else {
            // A missing status gives HTTP code 0, which matches only if 0 was registered.
            Status status = getValue(error, Status.class, "getStatus");
            int httpStatusCode = (status == null ? 0 : status.getCode());
            // getErrorInfo is tried before getExtraErrorInfo; only if neither exists is a getter
            // found by return type.
            ExtraErrorInfo errorInfo = getValue(error, ExtraErrorInfo.class, "getErrorInfo", "getExtraErrorInfo");
            String code = (errorInfo == null ? null : errorInfo.getCode());

            Object message = null;
            //首要查找ERROR CODE
            if (code != null && codeMap.containsKey(code)) {
                message = codeMap.get(code);
            } else if (httpStatusMap.containsKey(httpStatusCode)) {
                message = httpStatusMap.get(httpStatusCode);
            }

            if (message != null) {
                String text = getString(message);
                // Empty text counts as not found, and so does a resource ID that cannot be
                // resolved because there is no context.
                if (text != null && text.length() > 0) {
                    //已找到配置消息，使用它
                    exception = new StarCmdException(text, status, errorInfo, error);
                    return exception;
                }
            }

            //未找到配置消息，使用默认内容
            //先尝试使用服务器返回
            String json = (errorInfo == null ? null : errorInfo.getJson());
            String serverMessage = (errorInfo == null ? null : errorInfo.getMessage());
            // The server message is used only if the body starts with { and ends with } and the
            // message is under 100 characters; a 40-character message in a JSON body is shown,
            // while an HTML page or a 150-character message falls back to the default.
            if (json != null && json.startsWith("{") && json.endsWith("}")
                && serverMessage != null && serverMessage.length() < 100) {
                //如果返回至少是JSON格式，并且提示消息小于100个字符，
                // 则使用服务器返回提示作为异常提示内容
                exception = new StarCmdException(serverMessage, status, errorInfo, error);
                return exception;
            }

            // This text is null when no app context is available.
            exception = new StarCmdException(getString(defaultMessage), status, errorInfo, error);
        }

        return exception;
    }

    /**
     * An Integer is treated as a string resource ID and resolved through the application context;
     * any other value uses toString. The result is null for null input or when there is no
     * context.
     */
    private static String getString(Object msg) {
        String result = null;
        if (msg instanceof Integer) {
            Context context = AppContextUtils.getContext();
            if (context != null) {
                result = context.getString((int) msg);
            }
        } else {
            if (msg != null) {
                result = msg.toString();
            }
        }

        return result;
    }

    /**
     * 获取指定对象的指定类型的属性值
     * @param o 对象
     * @param returnType 返回值的类型
     * @param defMethodName 默认方法名称
     * @param <T> 类型定义
     * @return 找到的对应类型的值，返回null，则未能找到
     */
    public static <T> T getValue(Object o, Class<T> returnType, String... defMethodName) {
        T result = null;
        // Every reflection failure, including a null o or a getter that throws, is swallowed and
        // gives null.
        try {
            Method valueMethod = null;
            if (defMethodName != null && defMethodName.length > 0) {
                // Names are tried in order, and the first public no-argument method that exists is
                // used without checking its return type.
                for (String key : defMethodName) {
                    try {
                        valueMethod = o.getClass().getMethod(key);
                        break;
                    } catch (Exception ex) {
                        // 该名称的方法不存在，尝试下一个
                    }
                }
            }

            if (valueMethod == null) {
                // Falls back to the first public no-argument getter whose declared return type
                // equals returnType exactly; subtypes do not match, and the order of getMethods is
                // unspecified, so when several getters match, any one of them may be picked.
                Method[] methods = o.getClass().getMethods();
                for (Method method : methods) {
                    if (method.getName().startsWith("get")
                            && method.getParameterTypes().length == 0
                            && returnType.equals(method.getReturnType())) {
                        valueMethod = method;
                        break;
                    }
                }
            }

            if (valueMethod != null) {
                result = (T) valueMethod.invoke(o);
            }
        } catch (Exception ex) {
            // 反射失败时返回null
        }

        return result;
    }
}

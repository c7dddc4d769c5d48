package com.nd.smartcan.content.obj.log;

import com.nd.smartcan.core.restful.LogHandler;

/**
 * 内容服务请求的错误/故障转移日志
 */
public final class LogUtil {
    private static final String TAG = "CsRequestLog";

    private LogUtil() {
    }

    /**
     * @param traceId 请求的追踪id
     * @param url     请求地址
     * @param params  请求参数
     * @param headers 请求头
     * @param body    请求体
     * @param tryTimes 尝试次数
     * @param details 其余信息（故障转移的主机、结果、异常栈、会话或令牌等）
     */
    public static void sendErrorLog(String traceId, String url, Object params, Object headers, Object body, int tryTimes,
                                    Object... details) {
        // The session, token and policy travel in some request addresses too, so their values are
        // masked there.
        String shownUrl = url == null ? null : url.replaceAll("([?&](session|token|policy)=)[^&]*", "$1[hidden]");
        LogHandler.e(TAG, "trace=" + traceId + " url=" + shownUrl + " params=" + params
                + " headers=" + (headers == null ? "null" : "[hidden]")
                + " body=" + (body == null ? "null" : "[hidden]") + " tries=" + tryTimes
                + " details=" + (details == null ? "null" : "[hidden x" + details.length + "]"));
    }
}

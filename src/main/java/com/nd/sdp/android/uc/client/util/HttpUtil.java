package com.nd.sdp.android.uc.client.util;

import android.text.TextUtils;

import com.nd.sdp.android.uc.client.log.Logger;
import com.nd.sdp.android.uc.client.model.Error;
import com.nd.sdp.imapp.fix.Hack;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Request;

/**
 * 网络请求工具类
 *
 */
public class HttpUtil {
    public HttpUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 判断该请求是否需要请求体
     *
     * @param request 请求对象
     * @return 是否需要请求体
     */
    public static boolean isNeedBodyMethod(Request request) {
        // Only the method name is checked; whether a body is actually attached is left to
        // isEmptyBody.
        return HttpUtil.requiresRequestBody(request.getMethod());
    }

    /**
     * 判断retrofit的请求体是否为空
     *
     * @param request 请求对象
     * @return 请求体是否为空
     */
    public static boolean isEmptyBody(Request request) {
        // A body of zero length is not null, so it counts as non-empty here.
        return request.getBody() == null;
    }

    /**
     * 获取请求的返回码
     *
     * @param responseBodyResult body
     * @return 返回码
     */
    public static Error getResponseCode(String responseBodyResult) {
        // Empty strings are the fallback, so the returned Error is never built from null values.
        String errorCode = "";
        String msg = "";
        // Null or empty input skips parsing and yields an Error with empty code and message.
        if (!TextUtils.isEmpty(responseBodyResult)) {
            try {
                JSONObject jsonObject = new JSONObject(responseBodyResult);
                errorCode = jsonObject.optString("code");
                msg = jsonObject.optString("message");
            } catch (JSONException e) {
                // A body that is not JSON is logged and swallowed; the caller still gets an Error
                // with empty fields.
                Logger.e(e);
            }
        }

        return new Error(errorCode, msg);
    }

    /**
     * Returns {@code true} if this method requires a non-empty request body.
     *
     * @param method method
     * @return 是否需要请求体
     */
    static boolean requiresRequestBody(String method) {
        // Comparison is case-sensitive: "post" returns false, and a null method throws.
        return method.equals("POST") || method.equals("PUT") || method.equals("PATCH");
    }
}

/*
 * Builds the JSON object that describes a JS SDK error, holding its code, message, module and the
 * time it was created.
 */
package com.nd.smartcan.appfactory.utils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.helper.DateUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置 Jssdk exception 返回json
 */
public final class JsSdkExceptionUtils {

    /**
     * Log tag
     */
    private static final String TAG = "JsSdkExceptionUtils";

    public JsSdkExceptionUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 将protocol的参数，装入一个jsonObject
     *
     * @param code the code
     * @param message the message
     * @param module the module
     * @return JSONObject，任一参数为null时返回null
     */
    @SuppressWarnings("javadoc")
    public static JSONObject setExceptionJson(String code, String message, String module) {
        JSONObject exception = null;

        // All three arguments are required; if any is null no object is built and null is
        // returned, so callers must handle a null result.
        if (code != null && message != null && module != null) {
            exception = new JSONObject();

            // The time is the current system time formatted by DateUtil with a pattern that ends
            // in a zone field followed by a space.
            String date = DateUtil.getDateFormatString(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ ");

            try {
                exception.put("code", code);
                exception.put("message", message);
                exception.put("time", date);
                exception.put("module", module);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        return exception;
    }
}

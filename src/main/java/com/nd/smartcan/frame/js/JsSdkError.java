package com.nd.smartcan.frame.js;

import android.util.SparseArray;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The standard errors of the JS SDK: each number has a code and a message; a failed JS call
 * answers {"code": "...", "message": "...", "detail": ..., "module": ...}.
 */
public final class JsSdkError {

    private static final JsSdkError INSTANCE = new JsSdkError();

    private final SparseArray<String[]> mErrors = new SparseArray<>();

    private JsSdkError() {
        mErrors.put(-1, new String[]{"JSSDK/INTERNAL_ERROR", "internal error"});
        mErrors.put(-2, new String[]{"JSSDK/NOT_SUPPORTED", "method not supported"});
        mErrors.put(-3, new String[]{"JSSDK/PARAM_NULL", "parameter is null"});
        mErrors.put(-4, new String[]{"JSSDK/PARAM_INVALID", "parameter is invalid"});
        mErrors.put(1007, new String[]{"VH/REQUEST_TIMEOUT", "request took longer than the limit"});
        mErrors.put(1008, new String[]{"VH/NUMBER_FORMAT", "number format error"});
        mErrors.put(1009, new String[]{"VH/RUNTIME_ERROR", "runtime error"});
    }

    public static JsSdkError getInstance() {
        return INSTANCE;
    }

    /** The code of the error number, null when it is no known error. */
    public String getCode(int error) {
        String[] entry = mErrors.get(error);
        return entry == null ? null : entry[0];
    }

    /** The message of the error number, null when it is no known error. */
    public String getMessage(int error) {
        String[] entry = mErrors.get(error);
        return entry == null ? null : entry[1];
    }

    public static JSONObject getStdErrMsg(int error, String module) {
        return build(INSTANCE.getCode(error), INSTANCE.getMessage(error), null, module);
    }

    public static JSONObject getStdErrMsg(String message, String detail, String module) {
        return build(null, message, detail, module);
    }

    private static JSONObject build(String code, String message, String detail, String module) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("message", message);
            json.put("detail", detail);
            json.put("module", module);
        } catch (JSONException e) {
            // put with a String key never fails
        }
        return json;
    }
}

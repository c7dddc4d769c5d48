/*
 * Lenient readers for org.json objects that never throw to the caller. A null object, an absent
 * key or a JSON exception gives "", 0 or 0L, and any JSON exception is logged. The numeric readers
 * first read the value as a string and check it with LotteryUtils.isNumeric, so only plain digit
 * strings get converted.
 */
package com.nd.android.u.tast.lottery.util;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON对象操作
 *
 * 
 */
public final class JsonUtils2 {
    private JsonUtils2()
    {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取string, 防止json.optString导致的接口文档与实际获取数据不一致导致的异常
     * @param jo json
     * @param key 键
     * @return object
     */
    public static String optString(JSONObject jo, String key) {
        if (jo == null) {
            return "";
        }
        // The has check keeps an absent key from reaching getString, which would throw; only a
        // failing read lands in the catch.
        if (jo.has(key)) {
            try {
                return jo.getString(key);
            } catch (JSONException e) {
                Logger.e(JsonUtils2.class, e.getMessage());
            }
        }
        return "";
    }

    /**
     * 获取int, 防止json.optString导致的接口文档与实际获取数据不一致导致的异常
     * @param jo json
     * @param key 键
     * @return object
     */
    public static int optInt(JSONObject jo, String key) {
        if (jo == null) {
            return 0;
        }
        if (jo.has(key)) {
            try {
                String value = jo.getString(key);
                // Signs, decimals and padded values fail the digit check. So "-5", "3.0" and " 7"
                // all return 0, not a number, and so does a non-numeric string, without logging.
                if ((value != null) && (!"".equals(value)) && LotteryUtils.isNumeric(value)) {
                    return jo.getInt(key);
                }
            } catch (JSONException e) {
                Logger.e(JsonUtils2.class, e.getMessage());
            }
        }
        return 0;
    }

    /**
     * 获取long, 防止json.optString导致的接口文档与实际获取数据不一致导致的异常
     * @param jo json
     * @param key 键
     * @return object
     */
    public static long optLong(JSONObject jo, String key) {
        if (jo == null) {
            return 0L;
        }
        if (jo.has(key)) {
            try {
                String value = jo.getString(key);
                // Same digit-only gate as optInt. For example, "42" passes and getLong returns
                // 42L, while "-42" returns 0L.
                if ((value != null) && (!"".equals(value)) && LotteryUtils.isNumeric(value)) {
                    return jo.getLong(key);
                }
            } catch (JSONException e) {
                Logger.e(JsonUtils2.class, e.getMessage());
            }
        }
        return 0L;
    }
}

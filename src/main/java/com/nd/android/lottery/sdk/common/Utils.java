/*
 * Prepares request parameters for the lottery DAOs. Any null value, and any Integer or Long at or
 * below zero, is removed from the caller's map. The remaining keys become either a query string of
 * ${key} placeholders or a JSON body.
 */
package com.nd.android.lottery.sdk.common;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * sdk工具类
 *
 */
public class Utils {

    /**
     * 构造函数
     */
    public Utils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 检查对象非空
     * @param reference 参数
     * @param errorMessageTemplate 错误提示
     * @param errorMessageArgs 错误提示需要的数据
     * @param <T> 泛型
     * @return 泛型对象
     */
    static <T> T checkNotNull(T reference, String errorMessageTemplate,
                              Object... errorMessageArgs) {
        if (reference == null) {
            // If either of these parameters is null, the right thing happens anyway
            throw new NullPointerException(String.format(errorMessageTemplate, errorMessageArgs));
        }
        return reference;
    }

    /**
     * 拼接Get的URI
     * @param uri uri参数
     * @param map 组合参数
     */
    public static void togetherGetUri(StringBuilder uri, Map<String, Object> map) {

        // Iterates a copy because entries are removed from map inside the loop; removing while
        // looping over map's own key set would throw ConcurrentModificationException.
        Map<String, Object> tempMap = new HashMap<String, Object>();
        tempMap.putAll(map);
        Set<String> set = tempMap.keySet();

        for (String key : set) {
            if (isAvailable(tempMap.get(key))) {
                // Appends a placeholder rather than the value, so map must keep the entry for
                // later substitution; e.g. {rank=3} appends "rank=${rank}&".
                uri.append(key + "=${" + key + "}&");
            } else {
                map.remove(key);
            }
        }
        // The trailing '&' is kept, so {rank=3} yields "?rank=${rank}&"; if nothing was appended
        // to an empty builder, no '?' is added.
        if (uri.length() > 0) {
            uri.insert(0, "?");
        }
    }

    /**
     * 获取post的URI
     * @param map post组合参数
     * @return 字符串参数
     */
    public static String togetherPostUri(Map<String, Object> map) {
        JSONObject jo = new JSONObject();
        Map<String, Object> tempMap = new HashMap<String, Object>();
        tempMap.putAll(map);
        Set<String> set = tempMap.keySet();

        for (String key : set) {
            if (isAvailable(tempMap.get(key))) {
                try {
                    jo.put(key, tempMap.get(key));
                } catch (JSONException je) {
                    Logger.e(Utils.class, je.getMessage());
                }
            } else {
                map.remove(key);
            }
        }
        return jo == null ? null : jo.toString();
    }

    /**
     * 判断参数是否有效（非空，数字须大于0）
     * @param obj 参数
     * @return 是否有效
     */
    private static boolean isAvailable(Object obj) {
        // Zero counts as absent, so a $limit of 0 is dropped; Booleans, including false, and all
        // other non-null types pass.
        boolean ret = true;
        if (obj == null) {
            ret = false;
        } else if (obj instanceof Integer) {
            if ((Integer) obj <= 0) {
                ret = false;
            }
        } else if (obj instanceof Long) {
            if ((Long) obj <= 0) {
                ret = false;
            }
        } else if (obj instanceof Boolean) {
        }
        return ret;
    }
}
